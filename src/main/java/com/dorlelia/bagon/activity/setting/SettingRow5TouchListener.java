/*
 * On touch-down, plays slideInAnimation on indicatorIcon6 and shades sixthRow #333333. On release
 * or cancel, it sets the row's background to 0, which is fully transparent, whichever view was
 * touched.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class SettingRow5TouchListener implements View.OnTouchListener
{
	SettingRow5TouchListener(SettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.indicatorIcon6.startAnimation(activity.slideInAnimation);
			activity.sixthRow.setBackgroundColor(Color.parseColor("#333333"));
		} else
		if(motionevent.getAction() == MotionEvent.ACTION_CANCEL || motionevent.getAction() == MotionEvent.ACTION_UP)
			activity.sixthRow.setBackgroundColor(0);
		// Returning false lets the touched view still handle the gesture, including its click.
		return false;
	}
	
	final SettingActivity activity;
}
