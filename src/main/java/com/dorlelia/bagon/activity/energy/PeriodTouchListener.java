/*
 * Switches EnergyActivity between day, week and month by the horizontal position of a touch on the
 * period bar.
 */
package com.dorlelia.bagon.activity.energy;

import android.view.MotionEvent;
import android.view.View;

final class PeriodTouchListener implements View.OnTouchListener {

	final EnergyActivity activity;

	PeriodTouchListener(EnergyActivity energyActivity) {
		this.activity = energyActivity;
	}

	// The bar is split into thirds: day, week, month
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Integer thirds: a width of 1000 splits at 333 and 666. Every touch action switches the
		// period, and returning false leaves the event unconsumed.
		int width = view.getWidth();
		if (event.getX() < width / 3)
			this.activity.showDay();
		else if (event.getX() < width / 3 * 2)
			this.activity.showWeek();
		else
			this.activity.showMonth();
		return false;
	}

}
