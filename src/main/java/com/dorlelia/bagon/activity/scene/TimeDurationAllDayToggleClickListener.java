package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationAllDayToggleClickListener implements View.OnClickListener {
	
	final TimeDurationTriggerActivity activity;
	
	TimeDurationAllDayToggleClickListener(final TimeDurationTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// The check is toggled before refreshAllDayLayout runs, so that method sees the new state.
		this.activity.scheduleAllDayCheck.toggle();
		this.activity.refreshAllDayLayout();
	}
}
