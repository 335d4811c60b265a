/*
 * Touch handler that plays the owning GeneralActivity's touchAnimation on the touched view when a
 * press starts; returning false leaves the event unconsumed, so the view's own handling, including
 * clicks, still runs.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.MotionEvent;
import android.view.View;

final class GeneralTouchAnimListener 
	implements View.OnTouchListener
{
	final GeneralActivity activity;
	
	GeneralTouchAnimListener(GeneralActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		v.startAnimation(activity.touchAnimation);
    	}
		return false;
	}
}
