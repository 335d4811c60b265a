/*
 * Opens PrizmInfoActivity from the settings screen with startActivity, so no result is requested
 * or handled.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenPrizmInfoListener implements View.OnClickListener {
	
	private final SettingActivity activity;

	protected OpenPrizmInfoListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PrizmInfoActivity.class);
		activity.startActivity(intent);
	}
	
}
