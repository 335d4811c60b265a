package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;

/**
 * Checks the lux trigger form, fills in the trigger and sends it.
 */
final class SceneLuminanceLuxTriggerApplyListener implements View.OnClickListener {
    final SceneLuminanceLuxTriggerActivity activity;

    SceneLuminanceLuxTriggerApplyListener(SceneLuminanceLuxTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View v) {
		// A scene with errors opens the error screen instead of saving.
		if (activity.scene.hasError()) {
			Intent intent = new Intent(activity, SceneErrorMsgActivity.class);
			intent.putExtra("scene_id", activity.sceneId);
			activity.startActivity(intent);
		}else {
			double lux = 0.0;
			try {
				// An unparsable lux value returns before the progress overlay is shown, so the
				// screen stays usable.
				lux = Double.parseDouble(activity.luxInput.getText().toString());
			} catch (Exception e) {
				return;
			}
			activity.progressOverlay.setVisibility(View.VISIBLE);
			// A locked device keeps its id; otherwise the picked device is used, or the scene's
			// own device when none was picked (negative id).
			if(!activity.deviceLocked){
				if (activity.selectedDeviceId >= 0) {
					activity.trigger.setDeviceId(activity.selectedDeviceId);
				} else
					activity.trigger.setDeviceId(activity.scene.getDeviceId());
			}
			if(activity.aboveThreshold){
				activity.trigger.setAbove(lux);
			}else{
				activity.trigger.setBelow(lux);
			}
			if (activity.durationCheckBox.isChecked()) {
				// A blank or bad hour or minute counts as 0.
				int hour = 0, mintue = 0;
				try {
					hour = Integer.parseInt(activity.hourInput.getText().toString());
				} catch (Exception e) {
				}
				try {
					mintue = Integer.parseInt(activity.minuteInput.getText().toString());
				} catch (Exception e) {
				}
				// Duration is in minutes, for example 1 hour 30 minutes gives 90.
				activity.trigger.setDuration(hour * 60 + mintue);
			} else {
				// 0 means no duration is set.
				activity.trigger.setDuration(0);
			}
			activity.trigger.apply(new SceneLuminanceLuxTriggerApplyCallback(this, activity.taskManager));
		}
	}
}
