/*
 * Saves the energy tile mode picked on the activity to the energy_tile app setting. It then syncs
 * through the cloud service, marks the mode as saved and closes with RESULT_OK.
 */
package com.dorlelia.bagon.activity.setting;

import android.app.Activity;
import android.view.View;

class EnergyTileSaveListener implements View.OnClickListener {
	private final EnergyTileSettingActivity activity;
	
	EnergyTileSaveListener(EnergyTileSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Without a device nothing is written and the screen just closes.
		if (activity.device == null) {
			activity.finish();
			return ;
		}
		
		// stored as a one-letter code for the selected mode
		if (activity.selectedMode == activity.defaultMode) {
			activity.device.putAppSetting("energy_tile", "t");
		} else if (activity.selectedMode == activity.wattMode){
			activity.device.putAppSetting("energy_tile", "w");
		} else {
			// Any mode that is neither defaultMode nor wattMode falls through to m.
			activity.device.putAppSetting("energy_tile", "m");
		}
		activity.cloudService.update();
		
		activity.savedMode = activity.selectedMode;
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
