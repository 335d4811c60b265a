/*
 * Starts ThermostatTileHumiSettingActivity for a result with request code 1, so the thermostat
 * tile screen can react when the humidity choice is saved.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenThermostatTileHumiListener implements View.OnClickListener {
	
	private final ThermostatTileSettingActivity activity;

	protected OpenThermostatTileHumiListener(ThermostatTileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ThermostatTileHumiSettingActivity.class);
		activity.startActivityForResult(intent, 1);
	}
	
}
