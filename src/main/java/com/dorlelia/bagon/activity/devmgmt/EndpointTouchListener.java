/*
 * Touch handler that darkens the touched view on press and restores its colour on release or
 * cancel.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class EndpointTouchListener implements View.OnTouchListener {
	EndpointTouchListener(DeviceAssocEndpointPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocEndpointPopupActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Other actions, such as move, leave the colour as it is.
		if (event.getAction() == MotionEvent.ACTION_CANCEL)
			view.setBackgroundColor(Color.parseColor("#4b4b4b"));
		if (event.getAction() == MotionEvent.ACTION_UP)
			view.setBackgroundColor(Color.parseColor("#4b4b4b"));
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			view.setBackgroundColor(Color.parseColor("#2c2d2d"));
		// Returning false lets click handling still run.
		return false;
	}
}
