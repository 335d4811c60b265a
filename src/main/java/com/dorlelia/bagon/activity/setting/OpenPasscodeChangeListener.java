/*
 * Opens the passcode change screen with a plain startActivity, so no result comes back to the
 * settings screen.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

class OpenPasscodeChangeListener implements View.OnClickListener {
	
	private final SettingActivity activity;

	protected OpenPasscodeChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PasscodeChangeActivity.class);
		activity.startActivity(intent);
	}
	
}
