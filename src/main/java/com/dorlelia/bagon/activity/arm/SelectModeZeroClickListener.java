/*
 * Starts a switch to arm mode 0: when both arm items are loaded and mode 0 is not already active,
 * it stores 0 in requestCode, shows the confirm panel and refreshes the highlight.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.View;

final class SelectModeZeroClickListener implements View.OnClickListener {

	final ArmActivity activity;
	SelectModeZeroClickListener(ArmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		if (activity.armAwayItem == null || activity.armStayItem == null || activity.armMode == 0) {
			return;
		}
		activity.requestCode = 0;
		activity.confirmPanel.setVisibility(View.VISIBLE);
		activity.updateHighlight();
	}
}
