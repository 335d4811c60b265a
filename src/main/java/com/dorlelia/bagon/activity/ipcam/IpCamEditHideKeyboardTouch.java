package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keeps the ScrollView from intercepting touch events until the finger is lifted,
 * and hides the virtual keyboard meanwhile.
 *
 */
final class IpCamEditHideKeyboardTouch implements View.OnTouchListener {

	/**
	 * On UP the ScrollView may intercept again; on any other action it is blocked and the keyboard
	 * is hidden.
	 */
	public final boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP)
			activity.mainForm.requestDisallowInterceptTouchEvent(false);
		else {
			activity.mainForm.requestDisallowInterceptTouchEvent(true);

			// The keyboard is hidden for every non-UP event, so it can run many times during one
			// gesture.
			InputMethodManager manager = (InputMethodManager)activity.getSystemService(IpCamEditActivity.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

		return false;
	}

	/**
	 * Keeps the ScrollView from intercepting touch events until the finger is lifted,
	 * and hides the virtual keyboard meanwhile.
	 *
	 * @param activity
	 */
	IpCamEditHideKeyboardTouch(IpCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpCamEditActivity activity;
}
