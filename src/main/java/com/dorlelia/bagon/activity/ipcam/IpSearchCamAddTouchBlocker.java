package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event on this view.
 *
 */
final class IpSearchCamAddTouchBlocker implements View.OnTouchListener {

	/**
	 * Consumes every touch so the views underneath get none.
	 */
	public final boolean onTouch(View v, MotionEvent event) {

		return true;
	}

	/**
	 * Consumes every touch event on this view.
	 *
	 * @param activity
	 */
	IpSearchCamAddTouchBlocker(IpSearchCamAddActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamAddActivity activity;
}
