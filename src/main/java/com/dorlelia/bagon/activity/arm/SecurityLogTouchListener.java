/*
 * Highlights a touched log row with the activity's highlightColor on press, and clears it to
 * transparent on release or cancel.
 */
package com.dorlelia.bagon.activity.arm;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class SecurityLogTouchListener implements OnTouchListener {

	final SecurityLogActivity activity;

	SecurityLogTouchListener(SecurityLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_CANCEL){
			v.setBackgroundColor(Color.TRANSPARENT);
		}
		
		if(event.getAction()==MotionEvent.ACTION_UP){
			v.setBackgroundColor(Color.TRANSPARENT);		
		}
		
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			v.setBackgroundColor(this.activity.highlightColor);
		}
		
		// Returning false lets the row's click listener still receive the touch.
		return false;
	}
}
