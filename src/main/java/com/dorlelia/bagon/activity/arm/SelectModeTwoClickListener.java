/*
 * Starts a switch to arm mode 2: when both arm items are loaded and mode 2 is not already active,
 * it stores 2 in requestCode, shows the confirm panel and refreshes the highlight.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.View;

final class SelectModeTwoClickListener implements View.OnClickListener {

	final ArmActivity activity;
	SelectModeTwoClickListener(ArmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		if (activity.armAwayItem == null || activity.armStayItem == null || activity.armMode == 2) {
			return;
		}
		activity.requestCode = 2;
		activity.confirmPanel.setVisibility(View.VISIBLE);
		activity.updateHighlight();
	}
}
