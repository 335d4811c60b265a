package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the ScrollView from intercepting touch events until the finger is lifted.
 *
 */
final class IpSearchCamEditScrollLockTouch implements View.OnTouchListener {

	public final boolean onTouch(View v, MotionEvent event) {

		// Only UP gives interception back to formScroll; every other action blocks it.
		if (event.getAction() == MotionEvent.ACTION_UP)
			activity.formScroll.requestDisallowInterceptTouchEvent(false);
		else
			activity.formScroll.requestDisallowInterceptTouchEvent(true);

		return false;
	}

	/**
	 * Keeps the ScrollView from intercepting touch events until the finger is lifted.
	 *
	 * @param activity
	 */
	IpSearchCamEditScrollLockTouch(IpSearchCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamEditActivity activity;
}
