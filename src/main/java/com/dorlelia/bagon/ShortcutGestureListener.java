/*
 * Opens ShortcutActivity from HomeActivity on a confirmed single tap of its tile. Down events are
 * claimed so the detector keeps tracking the gesture.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorlelia.bagon.activity.shortcut.ShortcutActivity;

final class ShortcutGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HomeActivity activity;

	ShortcutGestureListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		Intent intent = null;
		intent = new Intent(this.activity, ShortcutActivity.class);
		this.activity.startActivity(intent);

		return true;
    }

	/**
	 * Because a double tap is reported in place of a confirmed single tap, two quick taps launch
	 * nothing.
	 */
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		return true;						
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}
}
