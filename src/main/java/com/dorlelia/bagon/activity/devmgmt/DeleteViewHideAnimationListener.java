/*
 * Tracks the row's hide animation: it marks the row animating on start, and on end marks it idle
 * and hidden and clears any pending close request.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.animation.Animation;

final class DeleteViewHideAnimationListener implements Animation.AnimationListener {
	final DeviceItemDeleteView view;
	
	DeleteViewHideAnimationListener(DeviceItemDeleteView V) {
		view = V;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		view.animating = true;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.animating = false;
		view.revealed = false;
		DeviceItemDeleteView.clearPendingClose(view);
	}
}
