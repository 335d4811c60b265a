/*
 * Gives the add button a pressed color on ACTION_DOWN while canAdd is true, and restores the
 * activity's accentColor on ACTION_UP or ACTION_CANCEL. When canAdd is false, the color set by the
 * validation handler is left alone. Returning false lets the click go through.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class IpCamAddSubmitTouchListener implements View.OnTouchListener {
	final IpCamAddActivity activity;

	IpCamAddSubmitTouchListener(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (this.activity.canAdd) {
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				view.setBackgroundColor(Color.parseColor(this.activity.accentColor));
			}
		
			if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundColor(Color.parseColor(this.activity.accentColor));
			}
		
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundColor(Color.parseColor("#007eff"));
			}
		}
	
		return false;
	}
}
