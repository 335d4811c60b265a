/*
 * Door lock event callback for the sync popup; only onEvent acts, and the other callbacks are
 * empty.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device.listener.EventCallback;

final class SyncPopupProgressListener implements EventCallback {
	final DevicePasscodeSyncPopupActivity activity;

	SyncPopupProgressListener(DevicePasscodeSyncPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEvent(DoorLock device2) {
		// Once fetching has stopped, any progress other than 100 posts the failure text; a stopped
		// fetch at 100 posts nothing here.
		if (device2.isFetchingUserCodes() == false) {
			if (device2.getUserCodesProgress() != 100) {
				activity.getHandler().post(new SyncPopupErrorRunnable(this));
			}
			return;
		}

		// View.post runs the update on the UI thread.
		activity.progressBar.post(new SyncPopupProgressRunnable(this, device2));
	}

	@Override
	public void onStop() {
	}

	@Override
	public void poll() {
	}
}
