package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationPickerClickListener2 implements View.OnClickListener {
	
	final TimeDurationTriggerActivity activity;
	
	TimeDurationPickerClickListener2(final TimeDurationTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.onConnect();
	}
}
