/*
 * Touch handler that does nothing and returns false, so views keep their normal touch and click
 * handling.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
	NoOpTouchListener(DeviceAssocEndpointPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocEndpointPopupActivity activity; // unused

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
