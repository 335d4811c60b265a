/*
 * Apply button for a lux trigger. If the scene is enabled, the button opens the error screen with
 * the scene id. Otherwise it writes the typed lux value, group, direction and optional duration
 * into the sensor trigger and sends it.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

final class SceneLuminanceLuxTriggerApplyListener implements View.OnClickListener {
    final SceneLuminanceLuxTriggerActivity activity;

    SceneLuminanceLuxTriggerApplyListener(SceneLuminanceLuxTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View v) {
		if (activity.scene.isEnabled()) {
			Intent intent = new Intent(activity, SceneErrorMsgActivity.class);
			intent.putExtra("scene_id", activity.sceneId);
			activity.startActivity(intent);
		}else {
			// A lux value that fails to parse, including an empty field, returns before the
			// overlay is shown, so nothing is sent.
			double lux = 0.0;
			try {
				lux = Double.parseDouble(activity.luxInput.getText().toString());
			} catch (Exception e) {
				return;
			}
			activity.overlayContent.setVisibility(View.VISIBLE);
			// The group is set only outside edit mode. A non-negative groupId is reused; otherwise
			// the scene's incrementPriority supplies the group.
			if(!activity.editMode){
				if (activity.groupId >= 0) {
					activity.sensor.setGroup(activity.groupId);
				} else
					activity.sensor.setGroup(activity.scene.incrementPriority());
			}
			if(activity.firstSelected){
				activity.sensor.setValueOn(lux);
			}else{
				activity.sensor.setValueOff(lux);
			}
			if (activity.timeCheckBox.isChecked()) {
				// Unparsable hours or minutes count as 0, and the two are combined into minutes;
				// for example, 1 hour 30 minutes gives 90.
				int hour = 0, mintue = 0;
				try {
					hour = Integer.parseInt(activity.hoursInput.getText().toString());
				} catch (Exception e) {
				}
				try {
					mintue = Integer.parseInt(activity.minutesInput.getText().toString());
				} catch (Exception e) {
				}
				activity.sensor.setDuration(hour * 60 + mintue);
			} else {
				activity.sensor.setDuration(0);
			}
			activity.sensor.send(new SceneLuminanceLuxTriggerApplyCallback(this, activity.serviceConnector));
		}
	}
}
