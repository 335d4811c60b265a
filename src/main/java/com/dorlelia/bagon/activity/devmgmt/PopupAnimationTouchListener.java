/*
 * Touch handler that plays the popup's click animation on press. It returns false, so the view's
 * click listener still runs.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.MotionEvent;
import android.view.View;

final class PopupAnimationTouchListener implements View.OnTouchListener {
	PopupAnimationTouchListener(DeviceUsercodeSyncRequiredPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceUsercodeSyncRequiredPopupActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			view.startAnimation(activity.clickAnimation);
		return false;
	}
}
