/*
 * On each ACTION_DOWN, starts the owning GeneralActivity's touchAnimation on the pressed view;
 * other actions are ignored, and the false return lets the view go on to process the touch and any
 * click.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.MotionEvent;
import android.view.View;

final class GeneralTouchAnimListenerC
	implements View.OnTouchListener
{
	final GeneralActivity activity;
	
	GeneralTouchAnimListenerC(GeneralActivity activity) {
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
