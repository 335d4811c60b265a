/*
 * Click handler that marks slot 2 as the activity's selected slot, then has the activity refresh
 * its slots for it.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class SelectWidget2Listener implements View.OnClickListener {
	final WidgetActivity activity;

	SelectWidget2Listener(WidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.selectedSlot = 2;
		this.activity.refreshSlots(this.activity.selectedSlot);
	}
}
