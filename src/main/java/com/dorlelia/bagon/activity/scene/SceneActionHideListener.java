/*
 * Tracks the collapse animation of a SceneActionCompItemView. The start marks it animating, and
 * the end marks it idle and collapsed and clears any queued collapse through the view's static
 * helper.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.animation.Animation;

final class SceneActionHideListener implements Animation.AnimationListener {
    final SceneActionCompItemView view;
    
	SceneActionHideListener(SceneActionCompItemView view) {
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.animating = false;
		view.expanded = false;
		SceneActionCompItemView.clearPendingCollapse(view);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		view.animating = true;
	}
}
