/*
 * Press feedback for a text view: a down event sets one fixed background color, and an up or
 * cancel event sets another.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class LocationNameTouchListener implements View.OnTouchListener {
	final DeviceLocationNameSettingActivity activity;
	
	LocationNameTouchListener(DeviceLocationNameSettingActivity A) {
		activity = A;
	}
	
	@Override
	public final boolean onTouch(View button, MotionEvent touch) {
		// Any view given this listener must be a TextView, or this cast throws.
		TextView b = (TextView) button;
		if (touch.getAction() == MotionEvent.ACTION_DOWN) {
			b.setBackgroundColor(Color.parseColor("#555555"));
		}
		else if (touch.getAction() == MotionEvent.ACTION_CANCEL || touch.getAction() == MotionEvent.ACTION_UP) {
			b.setBackgroundColor(Color.parseColor("#777777"));
		}
		// Returning false lets the touched view still handle its click.
		return false;
	}
}
