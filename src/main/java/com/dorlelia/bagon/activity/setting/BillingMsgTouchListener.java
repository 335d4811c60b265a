/*
 * Gives press feedback by recoloring whichever view this listener is attached to.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class BillingMsgTouchListener implements View.OnTouchListener
{
	BillingMsgTouchListener(BillingMsgActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// Codes 3, 1 and 0 are MotionEvent's ACTION_CANCEL, ACTION_UP and ACTION_DOWN. Cancel and
		// up restore #ffcc00, and down sets #ddaa00.
		if(motionevent.getAction() == 3)
			view.setBackgroundColor(Color.parseColor("#ffcc00"));
		if(motionevent.getAction() == 1)
			view.setBackgroundColor(Color.parseColor("#ffcc00"));
		if(motionevent.getAction() == 0)
			view.setBackgroundColor(Color.parseColor("#ddaa00"));
		// Returning false leaves the event unconsumed, so the view still gets its click.
		return false;
	}
	
	final BillingMsgActivity activity;
}
