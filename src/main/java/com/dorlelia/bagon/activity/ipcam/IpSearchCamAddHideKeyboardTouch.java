package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keeps the ScrollView from intercepting touch events until the finger is lifted,
 * and hides the virtual keyboard meanwhile.
 *
 */
final class IpSearchCamAddHideKeyboardTouch implements View.OnTouchListener {

	public final boolean onTouch(View v, MotionEvent event) {

		// Only UP gives interception back; every other action blocks it and hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_UP)
			activity.outerScroll.requestDisallowInterceptTouchEvent(false);
		else {
			activity.outerScroll.requestDisallowInterceptTouchEvent(true);

			// The window token comes from the touched view.
			InputMethodManager manager = (InputMethodManager)activity.getSystemService(IpSearchCamAddActivity.INPUT_METHOD_SERVICE);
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
	IpSearchCamAddHideKeyboardTouch(IpSearchCamAddActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamAddActivity activity;
}
