package com.dorlelia.bagon.activity.energy;

import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens the value row while it is pressed; the touch is left to the click listener.
 */
final class ChartTouchListener implements View.OnTouchListener {
	final EnergyActivity activity;

	ChartTouchListener(EnergyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundColor(activity.darkColor);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundColor(0);
		}
		return false;
	}
}
