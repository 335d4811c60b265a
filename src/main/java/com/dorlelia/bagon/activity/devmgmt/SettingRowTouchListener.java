/*
 * Touch handler for setting rows. On press it animates the row's icon and darkens the row; on
 * release or cancel it clears the background.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;

final class SettingRowTouchListener implements View.OnTouchListener {
	SettingRowTouchListener(DeviceSettingActivity activity) {
		this.activity = activity;
	}

	final DeviceSettingActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The row must be a LinearLayout that contains a settingRowIcon view, or the lookup or
			// the cast fails.
			view.findViewById(IdRes.settingRowIcon).startAnimation(activity.slideInAnimation);
			((LinearLayout)view).setBackgroundColor(Color.parseColor("#333333"));
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			((LinearLayout)view).setBackgroundColor(0);
		}
		// Returning false lets the row's click listener still run.
		return false;
	}
}
