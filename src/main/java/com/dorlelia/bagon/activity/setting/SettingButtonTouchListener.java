/*
 * Gives the first settings row pressed feedback. On touch down it slides in the indicator icon and
 * darkens the row, and on release or cancel it clears the row's background.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class SettingButtonTouchListener implements View.OnTouchListener {
			
	private final SettingActivity activity;
	
	protected SettingButtonTouchListener(SettingActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.indicatorIcon1.startAnimation(activity.slideInAnimation);
			activity.firstRow.setBackgroundColor(Color.parseColor("#333333"));
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL 
			|| event.getAction() == MotionEvent.ACTION_UP) {
			activity.firstRow.setBackgroundColor(Color.TRANSPARENT);
		}
		// Returning false leaves the event unconsumed, so the view's normal click handling still
		// runs.
		return false;
	}
}
