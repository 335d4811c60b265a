/*
 * Handles clicks for HomeActivity: a click calls setDrawerVisible(true) only while the overlay
 * panel is visible, and does nothing when the panel is hidden or gone.
 */
package com.dorlelia.bagon;

import android.view.View;

final class OverlayToggleClickListener implements View.OnClickListener {
	final HomeActivity activity;

	OverlayToggleClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.overlayPanel.getVisibility() == View.VISIBLE)
			this.activity.setDrawerVisible(true);
	}
}
