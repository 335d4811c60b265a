/*
 * Shows the shop screen from settings through startActivity, so the settings screen receives no
 * result from it.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenShopListener implements View.OnClickListener {
	
	private final SettingActivity activity;

	protected OpenShopListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShopActivity.class);
		activity.startActivity(intent);
	}
	
}
