package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds;

/**
 * Animation listener for showing notification action list
 */
final class NotificationShowListener implements Animation.AnimationListener {
	final NotificationActionItemView view;
	
	NotificationShowListener(NotificationActionItemView view) {
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Marks the view shown before handling any pending hide, so collapse sees the shown
		// state.
		view.isShown = true;
		view.isAnimating = false;
		// A hide requested during the show animation runs now, and in that case the action layout
		// is never made visible.
		if(view.pendingHide) { //hide now
			view.pendingHide = false;
			view.collapse();
		} else { //show the action layout
			LinearLayout actionLayout = (LinearLayout)view.findViewById(ResourceIds.IdRes.item_edit_layout);
			actionLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		view.isAnimating = true;
	}
}
