/*
 * Tracks a slide-out animation on an AssocDeviceItemDeleteView through the view's flags: animating
 * is raised when it starts, and when it ends the view is marked not animating, not expanded and
 * with no reset pending.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.animation.Animation;

final class AssocDeviceItemSlideOutListener implements Animation.AnimationListener {
	final AssocDeviceItemDeleteView view;

	AssocDeviceItemSlideOutListener(AssocDeviceItemDeleteView view) {
	    this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.animating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.animating = false;
		view.expanded = false;
		view.resetPending = false;
	}
}
