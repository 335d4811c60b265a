/*
 * Saves the UV trigger form of SceneUvTriggerActivity. It fills the trigger's group, its on or off
 * value and its duration, then sends it with an ApplyTriggerCallback. If the scene is enabled, it
 * opens the scene error screen instead and changes nothing.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class ApplyTriggerClickListener implements View.OnClickListener {
    ApplyTriggerClickListener(final SceneUvTriggerActivity activity) {
        this.activity = activity;
    }

    final SceneUvTriggerActivity activity;

    @Override
    public void onClick(View view) {
        if (activity.scene.isEnabled()) {
            Intent i = new Intent(activity, SceneErrorMsgActivity.class);
            i.putExtra("scene_id", activity.sceneId);
            activity.startActivity(i);
            return;
        }

        // Shown while the send runs. The callback hides it again only on error.
        activity.rootLayout.setVisibility(View.VISIBLE);

        // Only a new trigger gets a group here: a non-negative groupId is reused, otherwise the
        // scene's incrementPriority result is used.
        if (!activity.editing) {
            if (activity.groupId >= 0) {
                activity.trigger.setGroup(activity.groupId);
            } else {
                activity.trigger.setGroup(activity.scene.incrementPriority());
            }
        }

        //process delayWheel duration
        double dur = 0;

        dur += activity.delayWheel.getValue();

        // Only one of the two values is set, chosen by the on or off selection.
        if (activity.turnOnSelected) {
            activity.trigger.setValueOn(dur);
        } else {
            activity.trigger.setValueOff(dur);
        }

        // Duration is in minutes: hour 1 and minute 30 give 1 * 60 + 30 = 90. A field that fails
        // to parse counts as 0.
        if (activity.enableCheckBox.isChecked()) {
            int hour = 0;
            int minute = 0;

            try {
                hour = Integer.parseInt(activity.hourInput.getText().toString());
            } catch (Exception e) {
            }
            try {
                minute = Integer.parseInt(activity.minuteInput.getText().toString());
            } catch (Exception e) {
            }

            activity.trigger.setDuration(hour * 60 + minute);
        } else {
            activity.trigger.setDuration(0);
        }

        activity.trigger.send(new ApplyTriggerCallback(this, activity.serviceConnector));

    }
}
