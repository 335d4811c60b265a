/*
 * Saves the chosen humidity option's label under thermo_tile_h, syncs through the cloud service
 * and returns RESULT_OK to the thermostat tile screen.
 */
package com.dorlelia.bagon.activity.setting;

import android.app.Activity;
import android.view.View;

class ThermostatHumiTileSaveListener implements View.OnClickListener {
	private final ThermostatTileHumiSettingActivity activity;
	
	ThermostatHumiTileSaveListener(ThermostatTileHumiSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// No device means nothing can be stored, so the screen just closes.
		if (activity.device == null) {
			activity.finish();
			return ;
		}
		
		activity.device.putAppSetting("thermo_tile_h", activity.selectedValue);
		activity.cloudService.update();
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
