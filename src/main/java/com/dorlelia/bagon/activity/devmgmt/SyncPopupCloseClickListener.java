package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class SyncPopupCloseClickListener implements View.OnClickListener {
	final DevicePasscodeSyncPopupActivity activity;

	SyncPopupCloseClickListener(DevicePasscodeSyncPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Closing the popup only runs stopFetchAndFinish on the activity; it does not finish it here.
		activity.stopFetchAndFinish();
	}
}
