/*
 * Click handler on the schedule-mode row that calls selectScheduleMode, the same call the
 * schedule-mode check's listener makes.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationScheduleModeRowClickListener implements View.OnClickListener {
	
	final TimeDurationTriggerActivity activity;
	
	TimeDurationScheduleModeRowClickListener(final TimeDurationTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.selectScheduleMode();
	}
}
