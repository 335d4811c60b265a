/*
 * Press feedback for whatever view it is attached to: #2c2d2d on ACTION_DOWN, #4b4b4b on ACTION_UP
 * or ACTION_CANCEL. These are the same colors as NickChangeButtonTouchListener.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class NickChangeTouchListener implements View.OnTouchListener
{
	NickChangeTouchListener(RequestNickChangeEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if(motionevent.getAction() == MotionEvent.ACTION_CANCEL)
			view.setBackgroundColor(Color.parseColor("#4b4b4b"));
		if(motionevent.getAction() == MotionEvent.ACTION_UP)
			view.setBackgroundColor(Color.parseColor("#4b4b4b"));
		if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
			view.setBackgroundColor(Color.parseColor("#2c2d2d"));
		// Not consuming the event lets the view's own click handling proceed.
		return false;
	}
	
	final RequestNickChangeEditActivity activity;
}
