/*
 * On any touch action other than ACTION_UP, it asks suggestionScroll's parents not to intercept
 * the gesture and hides the soft keyboard from the touched view's window. ACTION_UP lets the
 * parents intercept again. Returning false leaves the event to the view's own handling.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class IpCamAddKeyboardHideTouchListener implements View.OnTouchListener {
	final IpCamAddActivity activity;

	IpCamAddKeyboardHideTouchListener(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.activity.suggestionScroll.requestDisallowInterceptTouchEvent(false);
		} else {
			this.activity.suggestionScroll.requestDisallowInterceptTouchEvent(true);

			InputMethodManager imm =
				(InputMethodManager)this.activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	
		return false;
	}
}
