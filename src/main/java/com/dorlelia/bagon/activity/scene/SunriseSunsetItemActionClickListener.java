/*
 * Forwards a click to the item view's callback as a delete request for that view and its trigger;
 * with no callback set the click is ignored.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SunriseSunsetItemActionClickListener implements View.OnClickListener {
	
	final SunriseSunsetTriggerItemView view;
	
	SunriseSunsetItemActionClickListener(final SunriseSunsetTriggerItemView view) {
		this.view = view;
	}

    @Override
	public final void onClick(final View view) {
		if (this.view.callback != null) {
			this.view.callback.onTriggerDeleteClicked(this.view, this.view.trigger);
		}
	}
}
