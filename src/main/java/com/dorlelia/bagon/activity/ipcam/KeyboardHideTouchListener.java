/*
 * Touch listener for the search-camera edit form. On any action other than ACTION_UP it stops
 * formScroll from intercepting touches and hides the soft keyboard. On ACTION_UP it lets
 * formScroll intercept again.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardHideTouchListener implements View.OnTouchListener
{
	KeyboardHideTouchListener(IpSearchCamEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			activity.formScroll.requestDisallowInterceptTouchEvent(false);
		} else
		{
			activity.formScroll.requestDisallowInterceptTouchEvent(true);
			((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}
	
	final IpSearchCamEditActivity activity;
}
