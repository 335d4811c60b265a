/*
 * Hides the left and right arrow controls on the detail screen by starting the shared slide-out
 * animation on both and setting them GONE; it does nothing while either arrow is still null.
 */
package com.dorlelia.bagon.activity.arm;

import android.view.View;

final class HideControlsRunnable implements Runnable {

	final CameraLogDetailActivity activity;
	HideControlsRunnable(CameraLogDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.leftArrow == null || activity.rightArrow == null) {
			return;
		}
		activity.leftArrow.startAnimation(activity.slideOutAnimation);
		activity.rightArrow.startAnimation(activity.slideOutAnimation);
	  	activity.leftArrow.setVisibility(View.GONE);
	  	activity.rightArrow.setVisibility(View.GONE);
	}
}
