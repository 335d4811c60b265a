/*
 * Plays the GeneralActivity's shared touchAnimation on the view at ACTION_DOWN only, ignoring
 * moves and releases, and returns false so the view still receives the event for its normal click
 * handling.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.MotionEvent;
import android.view.View;

final class GeneralTouchAnimListenerB
	implements View.OnTouchListener
{
	final GeneralActivity activity;
	
	GeneralTouchAnimListenerB(GeneralActivity activity) {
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
