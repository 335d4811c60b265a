package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the ScrollView from intercepting touch events until the finger is lifted.
 *
 */
final class IpCamEditScrollLockTouch implements View.OnTouchListener {

	public final boolean onTouch(View v, MotionEvent event) {

		// Every action except UP keeps interception disallowed, including MOVE and CANCEL.
		if (event.getAction() == MotionEvent.ACTION_UP)
			activity.mainForm.requestDisallowInterceptTouchEvent(false);
		else
			activity.mainForm.requestDisallowInterceptTouchEvent(true);

		// Returning false lets the touched view handle the event normally.
		return false;
	}

	/**
	 * Keeps the ScrollView from intercepting touch events until the finger is lifted.
	 *
	 * @param activity
	 */
	IpCamEditScrollLockTouch(IpCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpCamEditActivity activity;
}
