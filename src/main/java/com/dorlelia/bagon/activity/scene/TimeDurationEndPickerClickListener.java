package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationEndPickerClickListener implements View.OnClickListener {
	
	final TimeDurationTriggerActivity activity;
	
	TimeDurationEndPickerClickListener(final TimeDurationTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Opens the time picker for the end of the weekly schedule.
		this.activity.showTimePicker(TimeDurationPickKind.SCHEDULE, RangeBound.END);
	}
}
