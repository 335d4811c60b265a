/*
 * Click handler on the schedule-mode check that calls selectScheduleMode, the same call the
 * schedule-mode row's listener makes.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationScheduleModeCheckClickListener implements View.OnClickListener {
	
	final TimeDurationTriggerActivity activity;
	
	TimeDurationScheduleModeCheckClickListener(final TimeDurationTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.selectScheduleMode();
	}
}
