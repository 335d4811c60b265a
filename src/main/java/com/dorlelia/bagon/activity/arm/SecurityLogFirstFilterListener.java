package com.dorlelia.bagon.activity.arm;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Moves selectedDate back one day, then redraws the log through redrawSelectedDate.
 */
final class SecurityLogFirstFilterListener implements OnClickListener {

	final SecurityLogActivity activity;

	SecurityLogFirstFilterListener(SecurityLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.selectedDate = SecurityLogActivity.getPreviousDay(this.activity);
		this.activity.redrawSelectedDate();
	}

}
