/*
 * Apply button for a motion trigger. If the scene is enabled, the button opens the error screen
 * with the scene id. Otherwise it shows the overlay, sets the group for a new trigger, sets on or
 * off with a timeout, and sends the trigger.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class SceneMotionTriggerApplyListener implements View.OnClickListener {
    final SceneMotionTriggerActivity activity;

    SceneMotionTriggerApplyListener(SceneMotionTriggerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View clicked) {
		if (activity.scene.isEnabled()) {
			Intent intent = new Intent(activity, SceneErrorMsgActivity.class);
			intent.putExtra("scene_id", activity.sceneId);
			activity.startActivity(intent);
		} else {
			activity.rootLayout.setVisibility(View.VISIBLE);
			// The group is set only outside edit mode: groupId if it is non-negative, otherwise a
			// value from the scene's incrementPriority.
			if (!activity.editMode) {
				if (activity.groupId >= 0)
					activity.motionTrigger.setGroup(activity.groupId);
				else
					activity.motionTrigger.setGroup(activity.scene.incrementPriority());
			}
			// A checked box calls turnOn with no timeout; otherwise the minutes typed are passed
			// to turnOff as seconds.
			if (activity.enableCheckBox.isChecked()) {
				activity.motionTrigger.turnOn();
			} else {
				// An empty timeout, or one that is no whole number, cancels the save and hides the
				// overlay.
				if (activity.thresholdEdit.getText().toString().isEmpty()) {
					activity.rootLayout.setVisibility(View.GONE);
					return;
				}else {
					// Input is in minutes, the trigger takes seconds
					int duration = 0;
					try {
						// For example, an input of 5 sends turnOff(300).
						duration = Integer.parseInt(activity.thresholdEdit.getText().toString()) * 60;
					} catch (Exception e) {
						activity.rootLayout.setVisibility(View.GONE);
						return;
					}
					activity.motionTrigger.turnOff(duration);
				}
			}
			activity.motionTrigger.send(new SceneMotionTriggerApplyCallback(
					this, activity.serviceConnector));

		}

	}

}
