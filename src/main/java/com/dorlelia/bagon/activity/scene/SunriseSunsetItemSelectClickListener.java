/*
 * Reports a click to the item view's callback as onTriggerClicked with the item's trigger; nothing
 * happens when no callback is set.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SunriseSunsetItemSelectClickListener implements View.OnClickListener {
	
	final SunriseSunsetTriggerItemView view;
	
	SunriseSunsetItemSelectClickListener(final SunriseSunsetTriggerItemView view) {
		this.view = view;
	}

    @Override
	public final void onClick(final View view) {
		if (this.view.callback != null) {
            this.view.callback.onTriggerClicked(this.view.trigger);
		}
	}
}
