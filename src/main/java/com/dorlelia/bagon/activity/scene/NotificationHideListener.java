/*
 * Tracks the hide animation of a NotificationActionItemView through its state flags: the start
 * marks it animating, and the end marks it idle and hidden and drops any queued hide.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.animation.Animation;

/**
 * Animation listener for hiding notification action list
 */
final class NotificationHideListener implements Animation.AnimationListener {
	final NotificationActionItemView view;
	
	NotificationHideListener(NotificationActionItemView view) {
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.isAnimating = false;
		view.isShown = false;
		view.pendingHide = false;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		view.isAnimating = true;
	}
}
