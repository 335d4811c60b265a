/*
 * Apply button for a multilevel sensor trigger. If the scene is enabled, the button opens the
 * error screen with the scene id. Otherwise it writes the typed threshold, group, direction and
 * optional duration into triggerItem and sends it.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class SceneMultilevelSensorTriggerApplyListener implements View.OnClickListener {
    final SceneMultilevelSensorTriggerActivity activity;

    SceneMultilevelSensorTriggerApplyListener(SceneMultilevelSensorTriggerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		if (activity.sceneRef.isEnabled()) {
			Intent intent = new Intent(activity, SceneErrorMsgActivity.class);
			intent.putExtra("scene_id", activity.sceneId);
			activity.startActivity(intent);
		}else {
			double threshold = 0.0;
			try {
				// A threshold that fails to parse, including an empty field, returns before the
				// content overlay is shown, so nothing is sent.
				threshold = Double.parseDouble(activity.delayField.getText().toString());
			} catch (Exception e) {
				return;
			}
			activity.contentLayout.setVisibility(View.VISIBLE);
			if(!activity.isExisting){
				// The group is set only for a trigger that is not existing: groupId if it is
				// non-negative, else a value from the scene's incrementPriority.
				if (activity.groupId >= 0) {
					activity.triggerItem.setGroup(activity.groupId);
				} else
					activity.triggerItem.setGroup(activity.sceneRef.incrementPriority());
			}
			// onState picks whether the trigger fires above or below the value.
			if(activity.onState){
				activity.triggerItem.setValueOn(threshold);
			}else{
				activity.triggerItem.setValueOff(threshold);
			}
			// The duration applies only when groupCheckBox is checked; otherwise it is sent as 0.
			if (activity.groupCheckBox.isChecked()) {
				// Hours or minutes that fail to parse count as 0; for example, 2 hours and 15
				// minutes give a duration of 135.
				int hour = 0, mintue = 0;
				try {
					hour = Integer.parseInt(activity.hoursField.getText().toString());
				} catch (Exception e) {
				}
				try {
					mintue = Integer.parseInt(activity.minutesField.getText().toString());
				} catch (Exception e) {
				}
				activity.triggerItem.setDuration(hour * 60 + mintue);
			}else{
				activity.triggerItem.setDuration(0);
			}
			activity.triggerItem.send(new MultilevelSensorTriggerApplyCallback(this, activity.serviceConnector));
		}

	}
}
