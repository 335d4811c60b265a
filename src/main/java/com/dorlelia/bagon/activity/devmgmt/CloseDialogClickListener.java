/*
 * Click handler that closes the device-updated alert by finishing it, without setting a result
 * itself.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
	CloseDialogClickListener(DeviceUpdatedAlertDialogActivity acivity) {
		this.activity = acivity;
	}

	final DeviceUpdatedAlertDialogActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
