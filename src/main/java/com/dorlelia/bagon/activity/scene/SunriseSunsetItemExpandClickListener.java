/*
 * Toggles an item: an expanded item collapses; otherwise the callback, if set, gets onSingleTap
 * with the clicked view (not the item view), and the item starts sliding out.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SunriseSunsetItemExpandClickListener implements View.OnClickListener {
	
	final SunriseSunsetTriggerItemView view;
	
	SunriseSunsetItemExpandClickListener(final SunriseSunsetTriggerItemView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View view) {
		if (this.view.expanded) {
			this.view.collapse();
		}
		else {
			if (this.view.callback != null) {
				this.view.callback.onSingleTap(view);
			}
			SunriseSunsetTriggerItemView.startSlideOut(this.view);
		}
	}
}
