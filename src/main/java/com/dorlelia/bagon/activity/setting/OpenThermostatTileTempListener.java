/*
 * Starts ThermostatTileTempSettingActivity for a result with request code 1, so the thermostat
 * tile screen hears back after a temperature choice is saved.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenThermostatTileTempListener implements View.OnClickListener {
	
	private final ThermostatTileSettingActivity activity;

	protected OpenThermostatTileTempListener(ThermostatTileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ThermostatTileTempSettingActivity.class);
		activity.startActivityForResult(intent, 1);
	}
	
}
