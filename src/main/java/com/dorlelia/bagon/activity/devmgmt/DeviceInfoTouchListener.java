/*
 * Press feedback for a device info row whose tag holds the layout to recolor: a down event starts
 * the slide-in animation on the row icon and darkens that layout, and an up or cancel event
 * restores the row background drawable.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;

final class DeviceInfoTouchListener implements View.OnTouchListener {
	final DeviceInfoActivity activity;
	
	DeviceInfoTouchListener(DeviceInfoActivity A) {
		activity = A;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.findViewById(IdRes.rowIcon).startAnimation(activity.slideInAnimation);
			((LinearLayout) v.getTag()).setBackgroundColor(Color.parseColor("#333333"));
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			((LinearLayout) v.getTag()).setBackgroundResource(DrawableIds.rowBackground);
		}
		// False keeps the touch unconsumed, so clicks still reach the row.
		return false;
	}
}
