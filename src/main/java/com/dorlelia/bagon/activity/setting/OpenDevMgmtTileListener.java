/*
 * Opens DevMgmtTileSettingActivity for a result under request code 1, so the tile settings screen
 * is told when that screen finishes.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenDevMgmtTileListener implements View.OnClickListener {
	
	private final TileSettingActivity activity;

	protected OpenDevMgmtTileListener(TileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DevMgmtTileSettingActivity.class);
		activity.startActivityForResult(intent, 1);
	}
	
}
