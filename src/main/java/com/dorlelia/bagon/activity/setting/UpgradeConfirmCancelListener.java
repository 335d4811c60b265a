/*
 * Closes the upgrade confirm screen without starting an upgrade.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

class UpgradeConfirmCancelListener implements
		View.OnClickListener {
	private final UpgradeConfirmActivity activity;

	UpgradeConfirmCancelListener(UpgradeConfirmActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
