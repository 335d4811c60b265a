package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.device.listener.PauseCallback;

/**
 * A camera screen's listener on its CameraComponent (an Activity cannot take BaseCallback's
 * onStart/onStop): a new name (onStart), a new description (onStop) and new camera settings
 * (onStart2) each run the screen's own handler.
 */
final class CameraComponentListener implements PauseCallback {
	final Runnable onNameChanged;
	final Runnable onDescriptionChanged;
	final Runnable onSettingsChanged;

	CameraComponentListener(Runnable onNameChanged, Runnable onDescriptionChanged,
			Runnable onSettingsChanged) {
		this.onNameChanged = onNameChanged;
		this.onDescriptionChanged = onDescriptionChanged;
		this.onSettingsChanged = onSettingsChanged;
	}

	@Override
	public final void onStart() {
		onNameChanged.run();
	}

	@Override
	public final void onStop() {
		onDescriptionChanged.run();
	}

	@Override
	public final void onStart2() {
		onSettingsChanged.run();
	}

	@Override
	public final void poll() {
	}
}
