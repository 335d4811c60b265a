/*
 * Gives pressed feedback on the second slot row. On press it switches slotRow2 to a pressed
 * background and plays the shared slide-in animation on slotIndicator2; on release or cancel it
 * restores the resting background.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class SwitchPanelTouchListener implements View.OnTouchListener {
	final WidgetActivity activity;

	SwitchPanelTouchListener(WidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.activity.slotRow2.setBackgroundColor(Color
					.parseColor("#333333"));
			this.activity.slotIndicator2
					.startAnimation(this.activity.slideInAnimation);
		} else if ((event.getAction() == MotionEvent.ACTION_CANCEL)
				|| (event.getAction() == MotionEvent.ACTION_UP)) {
			this.activity.slotRow2.setBackgroundColor(Color
					.parseColor("#242424"));
		}
		// Not consuming the event lets click listeners on the row still fire; move events change
		// nothing.
		return false;
	}
}
