/*
 * Tracks the menu-hiding animation of a delete row: animating is true while it runs, and at its
 * end the menu is marked closed and pendingHide is cleared.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.animation.Animation;

final class IpCamDeleteItemHideAnimationListener implements Animation.AnimationListener {
	final IpCamDeleteItemView itemView;

	IpCamDeleteItemHideAnimationListener(IpCamDeleteItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.itemView.animating = true;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.itemView.animating = false;
		this.itemView.menuOpen = false;
		this.itemView.pendingHide = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
}
