/*
 * While a gesture is in progress, it asks suggestionScroll's parents not to intercept it, and it
 * lifts that request on ACTION_UP. Returning false lets the touched view still handle the event.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.MotionEvent;
import android.view.View;

final class IpCamAddScrollTouchListener implements View.OnTouchListener {
	final IpCamAddActivity activity;

	IpCamAddScrollTouchListener(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			this.activity.suggestionScroll.requestDisallowInterceptTouchEvent(false);
		} else {
			this.activity.suggestionScroll.requestDisallowInterceptTouchEvent(true);
		}
	
		return false;
	}
}
