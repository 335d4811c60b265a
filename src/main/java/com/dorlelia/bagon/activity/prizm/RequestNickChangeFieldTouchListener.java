/*
 * Gives a touched view one background color on ACTION_DOWN and restores the other on ACTION_UP or
 * ACTION_CANCEL.
 */
package com.dorlelia.bagon.activity.prizm;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class RequestNickChangeFieldTouchListener
		implements
			View.OnTouchListener {
	final RequestNickChangeActivity activity;

	RequestNickChangeFieldTouchListener(RequestNickChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL)
			view.setBackgroundColor(Color.parseColor("#4b4b4b"));
		if (event.getAction() == MotionEvent.ACTION_UP)
			view.setBackgroundColor(Color.parseColor("#4b4b4b"));
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			view.setBackgroundColor(Color.parseColor("#2c2d2d"));
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
