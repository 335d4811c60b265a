/*
 * Plays the activity's shared animation on its continue button when a press begins, whichever view
 * the listener is attached to.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.MotionEvent;
import android.view.View;

final class PasscodeTouchListener implements View.OnTouchListener {
	final InputPasscodeActivity activity;
	
	PasscodeTouchListener(InputPasscodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch( event.getAction() ) {
		case MotionEvent.ACTION_DOWN:
			activity.continueButton.startAnimation(activity.animation);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's normal click handling still
		// runs after the animation starts.
		return false;
	}
	
}
