package com.dorlelia.bagon.activity.arm;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Moves selectedDate on one day, mirroring the first listener, then redraws through redrawSelectedDate.
 */
final class SecurityLogSecondFilterListener implements OnClickListener {

	final SecurityLogActivity activity;

	SecurityLogSecondFilterListener(SecurityLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.selectedDate = SecurityLogActivity.getNextDay(this.activity);
		this.activity.redrawSelectedDate();
	}

}
