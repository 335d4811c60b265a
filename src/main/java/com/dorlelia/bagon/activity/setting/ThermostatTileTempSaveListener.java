/*
 * Writes the selected temperature option's label to thermo_tile_t, syncs it through the cloud
 * service and closes with RESULT_OK for the thermostat tile screen.
 */
package com.dorlelia.bagon.activity.setting;

import android.app.Activity;
import android.view.View;

class ThermostatTileTempSaveListener implements View.OnClickListener {
	private final ThermostatTileTempSettingActivity activity;
	
	ThermostatTileTempSaveListener(ThermostatTileTempSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Without a device the screen closes and nothing is saved.
		if (activity.device == null) {
			activity.finish();
			return ;
		}
		
		activity.device.putAppSetting("thermo_tile_t", activity.selectedValue);
		activity.cloudService.update();
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
