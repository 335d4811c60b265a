/*
 * Opens PrizmManagerNameEditActivity from the settings screen with a plain startActivity, so no
 * result is expected back.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenPrizmNameEditListener implements View.OnClickListener {
	
	private final SettingActivity activity;

	protected OpenPrizmNameEditListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PrizmManagerNameEditActivity.class);
		activity.startActivity(intent);
	}
	
}
