/*
 * Handles the send click on the door lock trigger screen. An enabled scene opens the error screen.
 * Otherwise the overlay is shown and the trigger gets a group when not in edit mode, secure or
 * unsecure from the lock checkbox, and a duration in minutes from the timer fields, then it is
 * sent.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class DoorLockTriggerSendClickListener implements android.view.View.OnClickListener {

    final SceneDoorLockTriggerActivity activity;

    DoorLockTriggerSendClickListener(SceneDoorLockTriggerActivity activity) {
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
            activity.overlayLayout.setVisibility(View.VISIBLE);

            // set common parameters
            if (!activity.editMode) {
                // Only outside edit mode: a groupId of 0 or above is used, and a negative one
                // takes scene.incrementPriority().
                if (activity.groupId >= 0)
                    activity.trigger.setGroup(activity.groupId);
                else
                    activity.trigger.setGroup(activity.scene.incrementPriority());
            }

            // set lock/unlock
            if (activity.lockCheckBox.isChecked())
                activity.trigger.secure();
            else
                activity.trigger.unsecure();

            // set timer
            if (activity.timerCheckBox.isChecked()) {
                int hours = 0;
                // Empty or non-numeric text leaves hours at 0, and the minutes parse below works
                // the same way.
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

                // Total minutes: hours 1 and minutes 30 give 90; minutes are not capped, so hours
                // 0 and minutes 90 also give 90.
                activity.trigger.setDuration(hours * 60 + minutes);
            } else {
                activity.trigger.setDuration(0);
            }

            // apply
            activity.trigger.send(new DoorLockTriggerSendCallback(this, activity.serviceConnector));
        }
    }
}
