/*
 * Tracks the row's reveal animation and sets animating on start; on end the row counts as
 * revealed, then either runs a close that was queued during the animation or shows the delete
 * button.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;

final class DeleteViewShowAnimationListener implements Animation.AnimationListener {
	final DeviceItemDeleteView view;
	
	DeleteViewShowAnimationListener(DeviceItemDeleteView V) {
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
		// Both flags settle before the pending check, so a close started here finds an idle,
		// revealed row.
		view.revealed = true;
		view.animating = false;
		// A close asked for during the animation runs now, so the delete button stays hidden.
		if (view.pendingClose) {
			DeviceItemDeleteView.clearPendingClose(view);
			view.closeSwipe();
		}
		else {
			((LinearLayout) view.findViewById(IdRes.delete_button)).setVisibility(View.VISIBLE);
		}
	}
}
