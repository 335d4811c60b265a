/*
 * Saves the gas timer trigger from the activity's form. If the scene is enabled, it opens
 * SceneErrorMsgActivity with the scene id instead of saving. Otherwise it shows the content
 * layout, assigns a group when the trigger has no id yet, sets open or close, and sets the delay
 * in minutes. It then sends the trigger with a callback that hides the layout again on error.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class GasTimerTriggerSaveClickListener implements OnClickListener {

	GasTimerTriggerSaveClickListener(final SceneGasTimerTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.scene.isEnabled()) {
			final Intent intent = new Intent(activity, SceneErrorMsgActivity.class);
			intent.putExtra("scene_id", activity.sceneId);
			activity.startActivity(intent);
		} else {
			// The content layout is shown while the send runs; the error callback hides it.
			activity.contentLayout.setVisibility(View.VISIBLE);
			// Only a trigger without an id gets a group. It takes the activity's groupId when that
			// is zero or more; otherwise it takes the scene's next priority value.
			if (!(activity.hasTriggerId)) {
				if (activity.groupId >= 0) {
					activity.trigger.setGroup(activity.groupId);
				} else {
					activity.trigger.setGroup(activity.scene.incrementPriority());
				}
			}
			// A checked enable box makes the trigger close; an unchecked box makes it open.
			if (activity.enableCheckBox.isChecked()) {
				activity.trigger.close();
			} else {
				activity.trigger.open();
			}
			if (activity.timerCheckBox.isChecked()) {
				int hours = 0;
				int minutes = 0;
				try {
					hours = Integer.parseInt(activity.hoursEdit.getText().toString());
				} catch (Exception e) {}
				try {
					minutes = Integer.parseInt(activity.minutesEdit.getText().toString());
				} catch (Exception e) {}
				// The delay is stored in minutes. For example, hours "1" and minutes "30" give
				// 1*60+30 = 90. Empty or non-numeric text counts as 0, so a blank hours field with
				// "15" gives 15.
				activity.trigger.setDuration(hours * 60 + minutes);
			} else {
				activity.trigger.setDuration(0);
			}
			activity.trigger.send(new GasTimerTriggerApplyCallback(this, activity.serviceConnector));
		}
	}

	final SceneGasTimerTriggerActivity activity;
}
