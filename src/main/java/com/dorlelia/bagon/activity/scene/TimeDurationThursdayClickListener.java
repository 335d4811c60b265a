/*
 * Click handler that asks the time-duration activity to toggle Thursday in its day selection; the
 * activity owns the selected-day state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

import com.dorlelia.bagon.controller.Weekday;

final class TimeDurationThursdayClickListener implements View.OnClickListener {
	
	final TimeDurationTriggerActivity activity;
	
	TimeDurationThursdayClickListener(final TimeDurationTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.toggleDay(Weekday.THU);
	}
}
