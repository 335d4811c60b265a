/*
 * Click handler that switches the time-duration activity to its duration mode through
 * selectDurationMode, ignoring which view was clicked.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationRepeatClickListener implements View.OnClickListener {
	
	final TimeDurationTriggerActivity activity;
	
	TimeDurationRepeatClickListener(final TimeDurationTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.selectDurationMode();
	}
}
