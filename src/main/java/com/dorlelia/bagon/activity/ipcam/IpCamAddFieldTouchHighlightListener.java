/*
 * Gives a view a pressed look: it sets one background color on ACTION_DOWN and restores the
 * resting color on ACTION_UP or ACTION_CANCEL. Returning false leaves the touch unconsumed, so the
 * view's click handling still runs.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class IpCamAddFieldTouchHighlightListener implements View.OnTouchListener {
	final IpCamAddActivity activity;

	IpCamAddFieldTouchHighlightListener(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundColor(Color.parseColor("#4b4b4b"));
		}
	
		if (event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundColor(Color.parseColor("#4b4b4b"));
		}
	
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundColor(Color.parseColor("#2c2d2d"));
		}
	
		return false;
	}
}
