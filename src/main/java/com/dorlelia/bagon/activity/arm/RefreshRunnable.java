/*
 * Lets the camera log activity's overlay check be posted to a handler; it holds a strong reference
 * to that activity.
 */
package com.dorlelia.bagon.activity.arm;

/**
 * Runs the activity's hideOverlayWhenReady when posted.
 */
final class RefreshRunnable implements Runnable {

	final CameraLogActivity activity;
	RefreshRunnable(CameraLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.hideOverlayWhenReady();
	}
}
