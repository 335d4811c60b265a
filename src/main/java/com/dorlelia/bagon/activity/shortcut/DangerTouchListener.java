/*
 * Recolours the activity's deleteButton while it is held: a press sets one background color, and a
 * release or cancel sets another.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class DangerTouchListener implements View.OnTouchListener {
	final WidgetActivity activity;

	DangerTouchListener(WidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.deleteButton.setBackgroundColor(Color
					.parseColor("#c13a36"));
		} else if ((event.getAction() == MotionEvent.ACTION_CANCEL)
				|| (event.getAction() == MotionEvent.ACTION_UP)) {
			activity.deleteButton.setBackgroundColor(Color
					.parseColor("#e34843"));
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
