package com.dorlelia.bagon.customview;

import android.view.View;

/**
 * Flips the toggle locally before sending, so requestToggle reads the new state.
 */
final class DoorLockToggleListener implements View.OnClickListener {
	final DoorLockListItemView view;

	DoorLockToggleListener(DoorLockListItemView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		this.view.overlay.setVisibility(View.VISIBLE);
		this.view.startTimeout();
		this.view.lockToggle.toggle();
		DoorLockListItemView.requestToggle(this.view);
	}
}
