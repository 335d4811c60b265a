/*
 * Updates a deletable passcode item's flags around the slide-in of its delete control. When the
 * animation finishes, the control is marked as shown.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import com.dorlelia.bagon.R;

final class PasscodeItemSlideInListener implements Animation.AnimationListener {
	final DevicePasscodeItemDeleteView view;

	PasscodeItemSlideInListener(DevicePasscodeItemDeleteView view) {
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
		view.deleteShown = true;
		view.animating = false;
		
		// If a hide was requested while the control was sliding in, the control slides straight
		// back. Otherwise the delete button is made visible only now, once the animation has
		// ended.
		if (view.pendingHide) {
		    view.pendingHide = false;
			view.slideBackDelete();
		}
		else {
		    ((LinearLayout) view.findViewById(R.id.delete_button)).setVisibility(View.VISIBLE);
		}
	}
}
