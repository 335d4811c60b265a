/*
 * Opens TileSettingActivity from settings with startActivity, so the tile screen's result, if any,
 * is not read here.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenTileSettingListener implements View.OnClickListener {
	
	private final SettingActivity activity;

	protected OpenTileSettingListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TileSettingActivity.class);
		activity.startActivity(intent);
	}
	
}
