/*
 * Opens SceneListActivity from HomeActivity on a confirmed single tap of its tile. Down events are
 * claimed so the detector keeps tracking the gesture.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorlelia.bagon.activity.scene.SceneListActivity;

final class SceneListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HomeActivity activity;

	SceneListGestureListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		Intent intent = new Intent(this.activity, SceneListActivity.class);
		this.activity.startActivity(intent);

		return true;
    }

	/**
	 * The detector reports a double tap instead of a confirmed single tap, so a quick double tap
	 * opens nothing.
	 */
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		return true;						
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}
}
