/*
 * Opens ThermostatTileSettingActivity for a result under request code 1, so the tile settings
 * screen learns when it finishes.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenThermostatTileListener implements View.OnClickListener {
	
	private final TileSettingActivity activity;

	protected OpenThermostatTileListener(TileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ThermostatTileSettingActivity.class);
		activity.startActivityForResult(intent, 1);
	}
	
}
