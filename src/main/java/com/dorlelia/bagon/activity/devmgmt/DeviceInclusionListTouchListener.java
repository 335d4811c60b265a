/*
 * Gives the touched row press feedback: a down event paints the activity's divider color, and an
 * up or cancel event clears it to transparent.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class DeviceInclusionListTouchListener implements View.OnTouchListener {
	final DeviceInclusionListActivity activity;
	
	DeviceInclusionListTouchListener(DeviceInclusionListActivity A) {
		activity = A;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundColor(activity.dividerColor);
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}
}
