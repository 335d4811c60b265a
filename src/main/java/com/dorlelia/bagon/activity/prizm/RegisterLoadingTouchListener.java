/*
 * Gives a touched view one background color on ACTION_DOWN and restores the other on ACTION_UP or
 * ACTION_CANCEL.
 */
package com.dorlelia.bagon.activity.prizm;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class RegisterLoadingTouchListener
		implements
			View.OnTouchListener {
	final RegisterLoadingActivity activity;

	RegisterLoadingTouchListener(RegisterLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL)
			v.setBackgroundColor(Color.parseColor("#74e0bc"));
		if (event.getAction() == MotionEvent.ACTION_UP)
			v.setBackgroundColor(Color.parseColor("#74e0bc"));
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			v.setBackgroundColor(Color.parseColor("#57c9a3"));
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
