/*
 * Press feedback for a device row: a down event darkens the row and plays the fade animation on
 * its arrow icon, and an up or cancel event makes the background transparent again.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class DeviceItemResetTouchListener implements View.OnTouchListener {
	final DeviceItemView view;
	
	DeviceItemResetTouchListener(DeviceItemView V) {
		view = V;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundColor(Color.parseColor("#333333"));
			view.arrowIcon.startAnimation(view.fadeAnimation);
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		// Returning false lets the click still go through.
		return false;
	}
}
