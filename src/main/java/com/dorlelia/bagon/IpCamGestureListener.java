/*
 * Opens IpCamActivity from HomeActivity on a confirmed single tap of the camera tile. Down events
 * are claimed so the detector keeps tracking the gesture.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorlelia.bagon.activity.ipcam.IpCamActivity;

final class IpCamGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HomeActivity activity;

	IpCamGestureListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		Intent intent = null;
		intent = new Intent(this.activity, IpCamActivity.class);
		this.activity.startActivity(intent);

		return true;
    }

	/**
	 * Because the detector reports a double tap in place of a confirmed single tap, a quick double
	 * tap launches nothing.
	 */
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		return true;						
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}
}
