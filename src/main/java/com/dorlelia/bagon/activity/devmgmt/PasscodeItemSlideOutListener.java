/*
 * Marks a deletable passcode item as animating while its delete control slides back. When that
 * ends, it clears animating, deleteShown and any pending hide request.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.animation.Animation;

final class PasscodeItemSlideOutListener implements Animation.AnimationListener {
	final DevicePasscodeItemDeleteView view;

	PasscodeItemSlideOutListener(final DevicePasscodeItemDeleteView view) {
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
		view.deleteShown = false;
		view.pendingHide = false;
	}
}
