/*
 * Handles the send click on the door/window trigger screen, where an enabled scene opens the error
 * screen. Otherwise the content layout is shown and the trigger gets a group when new, close or
 * open from the enabled checkbox, and a timer duration in minutes. It is then sent with a callback
 * that hides the layout on error.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class DoorWindowTriggerSendClickListener implements android.view.View.OnClickListener {

    final SceneDoorWindowTriggerActivity activity;

    DoorWindowTriggerSendClickListener(SceneDoorWindowTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean blocked = activity.scene.isEnabled();
        if (blocked) {
            Intent i = new Intent(activity, SceneErrorMsgActivity.class);
            i.putExtra("scene_id", activity.sceneId);
            activity.startActivity(i);
        } else {
            activity.contentLayout.setVisibility(View.VISIBLE);

            // set common parameters
            if (!activity.editMode) {
                // Only outside edit mode: a groupId of 0 or above is kept, and a negative one is
                // replaced by scene.incrementPriority().
                if (activity.groupId >= 0)
                    activity.trigger.setGroup(activity.groupId);
                else
                    activity.trigger.setGroup(activity.scene.incrementPriority());
            }

            // A checked box maps to close() and an unchecked one to open(), where the door lock
            // trigger maps a checked box to secure().
            if (activity.enabledCheckBox.isChecked())
                activity.trigger.close();
            else
                activity.trigger.open();

            // set timer
            if (activity.timerCheckBox.isChecked()) {
                int hours = 0;
                // A blank or non-numeric hour field falls back to 0 hours, and the minutes field
                // below does the same.
                try {
                    hours = Integer.parseInt(activity.hourInput.getText().toString());
                } catch (Exception e) {
                    // do nothing
                }

                int minutes = 0;
                try {
                    minutes = Integer.parseInt(activity.minuteInput.getText().toString());
                } catch (Exception e) {
                    // do nothing
                }

                // Example: hours 2 and minutes 5 give 125; an unchecked timer sends duration 0
                // instead.
                activity.trigger.setDuration(hours * 60 + minutes);
            } else {
                activity.trigger.setDuration(0);
            }

            // apply
            activity.trigger.send(new DoorWindowTriggerSendCallback(this, activity.serviceConnector));
        }
    }
}
