/*
 * Gives setting rows press feedback. On ACTION_DOWN it starts the slide-in animation on the row
 * icon and paints the row with a fixed pressed color. On UP or CANCEL it restores the normal
 * background drawable. The row layout is held in the view's tag, which must be a LinearLayout.
 */
package com.dorlelia.bagon.portable;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.R;

final class DeviceSettingTouchListener implements View.OnTouchListener {
	final PoDeviceSettingActivity activity;

	DeviceSettingTouchListener(PoDeviceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			view.findViewById(R.id.setting_item_icon).startAnimation(this.activity.slideInAnimation);
			((LinearLayout) view.getTag()).setBackgroundColor(Color.parseColor("#333333"));
		} else if(event.getAction() == MotionEvent.ACTION_CANCEL
			|| event.getAction() == MotionEvent.ACTION_UP) {
			((LinearLayout) view.getTag()).setBackgroundResource(R.drawable.setting_item_background);
		}
		// Returning false leaves the event unconsumed, so the row's own click handling still runs.
		return false;
	}
}
