/*
 * Saves a binary sensor trigger from the screen's current inputs. It refuses when the scene is
 * enabled, otherwise it shows the content layout, sets the group for a new trigger, sets on or off
 * and a duration in minutes, then sends the trigger with a BinarySensorApplyCallback, which hides
 * the layout again on error.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

class BinarySensorSaveListener implements View.OnClickListener {

    final SceneBinarySensorTriggerActivity activity;

    BinarySensorSaveListener(final SceneBinarySensorTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // An enabled scene cannot be changed here; the error screen opens instead and nothing is
        // sent.
        if (this.activity.scene.isEnabled()) {
            final Intent errorIntent = new Intent(this.activity, SceneErrorMsgActivity.class);
            errorIntent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivity(errorIntent);
            return;
        }
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        // Only a new trigger gets a group; an edited one keeps its own. A group id of zero or more
        // passed in by the caller is used, otherwise the scene's incrementPriority result.
        if (!this.activity.isEditing) {
            if (this.activity.groupId >= 0) {
                this.activity.trigger.setGroup(this.activity.groupId);
            } else {
                this.activity.trigger.setGroup(this.activity.scene.incrementPriority());
            }
        }
        if (this.activity.enableCheckBox.isChecked()) {
            this.activity.trigger.turnOn();
        } else {
            this.activity.trigger.turnOff();
        }
        if (this.activity.timerCheckBox.isChecked()) {
            // Empty or non-numeric input counts as zero, because the parse failure is swallowed
            // and the default stays.
            int hour = 0;
            try {
                hour = Integer.parseInt(this.activity.hoursInput.getText().toString());
            } catch (Exception e) {
            }
            int min = 0;
            try {
                min = Integer.parseInt(this.activity.minutesInput.getText().toString());
            } catch (Exception e) {
            }
            // Duration is in minutes: 2 hours and 15 minutes give 2 * 60 + 15 = 135.
            this.activity.trigger.setDuration((hour * 60) + min);
        } else {
            // With the timer unchecked the duration is sent as 0.
            this.activity.trigger.setDuration(0);
        }
        this.activity.trigger.send(new BinarySensorApplyCallback(this, this.activity.serviceConnector));
    }
}
