/*
 * Click handler that only refreshes the activity's all-day layout through refreshAllDayLayout,
 * without changing any check state first.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationTimeSelectClickListener implements View.OnClickListener {
	
	final TimeDurationTriggerActivity activity;
	
	TimeDurationTimeSelectClickListener(final TimeDurationTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.refreshAllDayLayout();
	}
}
