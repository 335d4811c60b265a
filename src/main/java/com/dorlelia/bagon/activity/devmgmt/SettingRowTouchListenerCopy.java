/*
 * Touch handler giving setting rows the same pressed effect as SettingRowTouchListener: it
 * animates the icon and darkens the row, then clears the colour.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;

final class SettingRowTouchListenerCopy implements View.OnTouchListener {
	SettingRowTouchListenerCopy(DeviceSettingActivity activity) {
		this.activity = activity;
	}

	final DeviceSettingActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The touched view must be a LinearLayout holding a settingRowIcon child, or this
			// throws.
			view.findViewById(IdRes.settingRowIcon).startAnimation(activity.slideInAnimation);
			((LinearLayout)view).setBackgroundColor(Color.parseColor("#333333"));
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			((LinearLayout)view).setBackgroundColor(0);
		}
		// Returning false keeps the event unconsumed, so clicks on the row still fire.
		return false;
	}
}
