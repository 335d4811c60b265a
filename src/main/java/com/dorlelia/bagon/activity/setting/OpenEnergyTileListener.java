/*
 * Launches EnergyTileSettingActivity for a result with request code 1, so the tile settings screen
 * receives RESULT_OK after a save.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenEnergyTileListener implements View.OnClickListener {
	
	private final TileSettingActivity activity;

	protected OpenEnergyTileListener(TileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EnergyTileSettingActivity.class);
		activity.startActivityForResult(intent, 1);
	}
	
}
