/*
 * Click handler that shows the lock item's overlay, starts its timeout and requests a toggle
 * without flipping lockToggle first, unlike DoorLockToggleListener.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class DoorLockClickListener implements View.OnClickListener {
	final DoorLockListItemView view;

	DoorLockClickListener(DoorLockListItemView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		this.view.overlay.setVisibility(View.VISIBLE);
		this.view.startTimeout();
		DoorLockListItemView.requestToggle(this.view);
	}
}
