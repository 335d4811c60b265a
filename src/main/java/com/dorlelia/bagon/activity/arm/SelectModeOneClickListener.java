/*
 * Starts a switch to arm mode 1: when both arm items are loaded and mode 1 is not already active,
 * it stores 1 in requestCode, shows the confirm panel and refreshes the highlight.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.View;

final class SelectModeOneClickListener implements View.OnClickListener {

	final ArmActivity activity;
	SelectModeOneClickListener(ArmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.armAwayItem == null || activity.armStayItem == null || activity.armMode == 1) {
			return;
		}
		activity.requestCode = 1;
		activity.confirmPanel.setVisibility(View.VISIBLE);
		activity.updateHighlight();
	}
}
