/*
 * Writes the temperature scale shown on screen to the temp_scale app setting. It syncs through the
 * cloud service, copies the choice into the saved celsius flag and closes with RESULT_OK.
 */
package com.dorlelia.bagon.activity.setting;

import android.app.Activity;
import android.view.View;

class TemperatureScaleSaveListener implements View.OnClickListener {

	private final TemperatureScaleActivity activity;
	
	TemperatureScaleSaveListener(TemperatureScaleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// With no device nothing is written and the screen just closes.
		if (activity.device == null) {
			activity.finish();
			return ;
		}
		// showingCelsius picks the code: true stores c, false stores f.
		if (activity.showingCelsius) {
			activity.device.putAppSetting("temp_scale", "c");
		}
		else {
			activity.device.putAppSetting("temp_scale", "f");
		}
		activity.cloudService.update();
		
		// Update the saved value only after update(), so it matches what was persisted.
		activity.celsius = activity.showingCelsius;
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
