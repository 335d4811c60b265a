package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event on this view.
 *
 */
final class IpCamEditTouchBlocker implements View.OnTouchListener {

	/**
	 * Returning true marks each event as handled, so it never reaches the views underneath.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * Consumes every touch event on this view.
	 *
	 * @param activity
	 */
	IpCamEditTouchBlocker(IpCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpCamEditActivity activity;
}
