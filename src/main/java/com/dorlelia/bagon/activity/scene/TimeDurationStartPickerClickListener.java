package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationStartPickerClickListener implements View.OnClickListener {
	
	final TimeDurationTriggerActivity activity;
	
	TimeDurationStartPickerClickListener(final TimeDurationTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Opens the time picker for the start of the weekly schedule.
		this.activity.showTimePicker(TimeDurationPickKind.SCHEDULE, RangeBound.START);
	}
}
