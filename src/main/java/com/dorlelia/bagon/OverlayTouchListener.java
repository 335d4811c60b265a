/*
 * Keeps the drawer in step with the overlay panel. When a touch ends or is cancelled, it passes
 * the panel's current visibility to setDrawerVisible.
 */
package com.dorlelia.bagon;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {
	final HomeActivity activity;

	OverlayTouchListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returning true for ACTION_DOWN keeps the rest of the gesture, including the up or cancel
		// event, coming to this listener.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				return true;
			}
			case MotionEvent.ACTION_UP: {
				String tag = this.activity.logTag;
				this.activity.setDrawerVisible((this.activity.overlayPanel.getVisibility() == View.VISIBLE));
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				String tag = this.activity.logTag;
				this.activity.setDrawerVisible((this.activity.overlayPanel.getVisibility() == View.VISIBLE));
				break;
			}
		}

		return false;
	}
}
