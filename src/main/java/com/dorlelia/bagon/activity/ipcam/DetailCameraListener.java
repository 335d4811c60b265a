package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.device.listener.PauseCallback;

/**
 * The detail screen's listener on its CameraComponent (an Activity cannot take BaseCallback's
 * onStart/onStop): a new name or description refreshes the camera info, new settings hide the
 * direction icons.
 */
final class DetailCameraListener implements PauseCallback {
	final IpCamDetailActivity activity;

	DetailCameraListener(IpCamDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		activity.onComponentUpdated();
	}

	@Override
	public final void onStop() {
		activity.onComponentStatusChanged();
	}

	@Override
	public final void onSettingsUpdated() {
		activity.onSettingsUpdated();
	}

	@Override
	public final void poll() {
	}
}
