/*
 * Colors a touched view with the SECURITY category's primary value on press and its secondary
 * value on release or cancel, passing both straight to setBackgroundColor as color ints.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dorlelia.bagon.MenuCategory;

final class SecurityTouchListener implements OnTouchListener {

	final PopupConsumePointActivity activity;

	SecurityTouchListener(PopupConsumePointActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_CANCEL){
			v.setBackgroundColor(MenuCategory.SECURITY.getSecondaryResId());
		}
		
		if(event.getAction()==MotionEvent.ACTION_UP){
			v.setBackgroundColor(MenuCategory.SECURITY.getSecondaryResId());	
		}
		
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			v.setBackgroundColor(MenuCategory.SECURITY.getPrimaryResId());
		}
		
		// Returning false keeps the event unconsumed, so click handling still runs.
		return false;
	}
}
