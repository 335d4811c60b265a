package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.device.listener.PauseCallback;

/**
 * The edit request screen's listener on the camera: each of the three answers (name, description,
 * settings) runs the screen's own handler.
 */
final class EditCameraListener implements PauseCallback {
	final RequestIpCamEditActivity activity;

	EditCameraListener(RequestIpCamEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		activity.onDetailsUpdated();
	}

	@Override
	public final void onStop() {
		activity.onCredentialsUpdated();
	}

	@Override
	public final void onSettingsUpdated() {
		activity.onSettingsUpdated();
	}

	@Override
	public final void poll() {
	}
}
