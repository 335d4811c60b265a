package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the ScrollView from intercepting touch events until the finger is lifted.
 *
 */
final class IpSearchCamAddScrollLockTouch implements View.OnTouchListener {

	public final boolean onTouch(View v, MotionEvent event) {

		// Only UP gives interception back to outerScroll.
		if (event.getAction() == MotionEvent.ACTION_UP)
			activity.outerScroll.requestDisallowInterceptTouchEvent(false);
		else
			activity.outerScroll.requestDisallowInterceptTouchEvent(true);

		return false;
	}

	/**
	 * Keeps the ScrollView from intercepting touch events until the finger is lifted.
	 *
	 * @param activity
	 */
	IpSearchCamAddScrollLockTouch(IpSearchCamAddActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamAddActivity activity;
}
