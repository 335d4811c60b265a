/*
 * Touch handler that plays the inclusion screen's click animation on press. It doesn't consume the
 * event, so clicks still fire.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.MotionEvent;
import android.view.View;

final class InclusionTouchListener implements View.OnTouchListener {
	InclusionTouchListener(InclusionActivity activity) {
		this.activity = activity;
	}

	final InclusionActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			view.startAnimation(activity.clickAnimation);
		return false;
	}
}
