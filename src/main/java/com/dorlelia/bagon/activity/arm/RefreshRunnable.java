package com.dorlelia.bagon.activity.arm;

/**
 * Runs the activity's onStop2 when posted.
 */
final class RefreshRunnable implements Runnable {

	final CameraLogActivity activity;
	RefreshRunnable(CameraLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.onStop2();
	}
}
