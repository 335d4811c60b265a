/*
 * Saves a binary switch trigger from the screen's inputs. It refuses when the scene is enabled,
 * otherwise it shows the content layout, sets a group for a new trigger, turns the trigger on or
 * off from the checkbox, sets a duration in minutes and sends it with a SwitchApplyCallback.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

class BinarySwitchTriggerSaveListener implements View.OnClickListener {

    final SceneBinarySwitchTriggerActivity activity;

    BinarySwitchTriggerSaveListener(final SceneBinarySwitchTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // An enabled scene opens the error screen instead and nothing is sent.
        if (this.activity.scene.isEnabled()) {
            final Intent errorIntent = new Intent(this.activity, SceneErrorMsgActivity.class);
            errorIntent.putExtra("scene_id", this.activity.sceneId);
            this.activity.startActivity(errorIntent);
            return;
        }
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        // Only a trigger that is not being edited gets a group: the caller's group id when it is
        // zero or more, otherwise the value from scene.incrementPriority.
        if (!this.activity.isEditingTrigger) {
            if (this.activity.groupId >= 0) {
                this.activity.binaryTrigger.setGroup(this.activity.groupId);
            } else {
                this.activity.binaryTrigger.setGroup(this.activity.scene.incrementPriority());
            }
        }
        if (this.activity.enabledCheckBox.isChecked()) {
            this.activity.binaryTrigger.turnOn();
        } else {
            this.activity.binaryTrigger.turnOff();
        }
        // With the timer unchecked the duration is 0; with it checked, blank or non-numeric fields
        // count as zero because the parse failures are swallowed.
        if (this.activity.timerCheckBox.isChecked()) {
            int min;
            int hour = 0;
            try {
                hour = Integer.parseInt(this.activity.hoursInput.getText().toString());
            } catch (Exception e) {
            }
            min = 0;
            try {
                min = Integer.parseInt(this.activity.minutesInput.getText().toString());
            } catch (Exception e) {
            }
            // Duration in minutes: 1 hour and 45 minutes gives 60 + 45 = 105.
            this.activity.binaryTrigger.setDuration((hour * 60) + min);
        } else {
            this.activity.binaryTrigger.setDuration(0);
        }
        this.activity.binaryTrigger.send(new SwitchApplyCallback(this, this.activity.serviceConnector));
    }
}
