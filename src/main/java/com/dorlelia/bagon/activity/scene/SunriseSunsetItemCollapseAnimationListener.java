/*
 * Tracks a collapse animation on a sunrise/sunset item: the item counts as animating from start to
 * end, and at the end it is marked collapsed and clearPendingReset runs so no reset stays queued
 * for it.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.animation.Animation;

final class SunriseSunsetItemCollapseAnimationListener implements Animation.AnimationListener {
	
	final SunriseSunsetTriggerItemView view;
	
	SunriseSunsetItemCollapseAnimationListener(final SunriseSunsetTriggerItemView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		this.view.animating = false;
		this.view.expanded = false;
		SunriseSunsetTriggerItemView.clearPendingReset(this.view);
	}
	
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
	
	@Override
	public final void onAnimationStart(final Animation animation) {
		this.view.animating = true;
	}
}
