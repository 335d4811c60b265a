/*
 * Swaps the touched view's background drawable between a pressed and a normal image as a finger
 * goes down and up, and leaves every other action alone.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dorlelia.bagon.ResourceIds;

final class ArmButtonTouchListener implements OnTouchListener {

	
	final ArmActivity activity;

	ArmButtonTouchListener(ArmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(final View v,final MotionEvent e) {
		if(e.getAction()==MotionEvent.ACTION_DOWN){
			
			v.setBackgroundResource(ResourceIds.DrawableIds.arm_button_pressed);
		}
		else if(e.getAction()==MotionEvent.ACTION_UP){
			
			v.setBackgroundResource(ResourceIds.DrawableIds.arm_button_normal);
		}
		
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

}
