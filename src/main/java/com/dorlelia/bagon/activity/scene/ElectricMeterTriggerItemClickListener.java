/*
 * Forwards a click to the item view's listener as a delete request for that view and its item, and
 * ignores the click while no listener is set.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ElectricMeterTriggerItemClickListener implements View.OnClickListener {
	
	final ElectricMeterTriggerItemView view;
	
	ElectricMeterTriggerItemClickListener(final ElectricMeterTriggerItemView view) {
		this.view = view;
	}

    @Override
	public final void onClick(final View view) {
		if (this.view.listener != null) {
            this.view.listener.onTriggerDeleteClicked(this.view, this.view.item);
		}
	}
}
