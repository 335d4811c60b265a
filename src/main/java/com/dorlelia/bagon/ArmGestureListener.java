/*
 * Launches ArmActivity from the owning HomeActivity on a confirmed single tap of its tile, and
 * swallows double taps and long presses without action.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorlelia.bagon.activity.arm.ArmActivity;

final class ArmGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HomeActivity activity;

	ArmGestureListener(HomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Claiming the down event keeps the detector receiving the rest of the gesture, which tap
	 * confirmation needs.
	 */
	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		Intent intent = null;
		intent = new Intent(this.activity, ArmActivity.class);
		this.activity.startActivity(intent);

		return true;
    }

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		return true;						
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}
}
