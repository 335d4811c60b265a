package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.device.listener.PauseCallback;

/**
 * The found camera's edit request screen's listener on the camera: each of the three answers
 * (name, description, settings) runs the screen's own handler.
 */
final class SearchEditCameraListener implements PauseCallback {
	final RequestIpSearchCamEditActivity activity;

	SearchEditCameraListener(RequestIpSearchCamEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		activity.onStateChanged();
	}

	@Override
	public final void onStop() {
		activity.onConfigChanged();
	}

	@Override
	public final void onSettingsUpdated() {
		activity.onStatusChanged();
	}

	@Override
	public final void poll() {
	}
}
