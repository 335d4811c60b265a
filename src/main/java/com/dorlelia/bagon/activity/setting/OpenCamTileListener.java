/*
 * Starts CamTileSettingActivity for a result with request code 1, so its outcome comes back to the
 * tile settings screen's onActivityResult.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenCamTileListener implements View.OnClickListener {
	
	private final TileSettingActivity activity;

	protected OpenCamTileListener(TileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CamTileSettingActivity.class);
		activity.startActivityForResult(intent, 1);
	}
	
}
