/*
 * Gives a touched view a highlight background while pressed, except when the activity's armMode is
 * 2.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.MotionEvent;
import android.view.View;

final class HighlightTouchListener implements View.OnTouchListener {

	final ArmActivity activity;
	HighlightTouchListener(ArmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent ev) {
		
		if (activity.armMode != 2) {
			
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundColor(activity.highlightColor);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// Lifting the finger resets the background to color 0, fully transparent.
				view.setBackgroundColor(0x0);
			}
		}
		// Returning false leaves the event unconsumed, so the view's click handling still runs.
		return false;
	}
}
