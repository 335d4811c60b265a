package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens the view on DOWN and restores it on UP or CANCEL.
 */
final class EndpointTouchListener implements View.OnTouchListener {
	EndpointTouchListener(DeviceAssocEndpointPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocEndpointPopupActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 3)
			view.setBackgroundColor(Color.parseColor("#4b4b4b"));
		if (event.getAction() == 1)
			view.setBackgroundColor(Color.parseColor("#4b4b4b"));
		if (event.getAction() == 0)
			view.setBackgroundColor(Color.parseColor("#2c2d2d"));
		// False lets the click handlers still fire.
		return false;
	}
}
