/*
 * Click handler that closes the usercode-sync-required popup by finishing it, without setting a
 * result itself.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class ClosePopupClickListener implements View.OnClickListener {
	ClosePopupClickListener(DeviceUsercodeSyncRequiredPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceUsercodeSyncRequiredPopupActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
