/*
 * Tracks the expand animation of a SceneActionCompItemView. When the animation ends, it either
 * runs a collapse that was queued during the animation or reveals the remove panel.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds;

final class SceneActionShowListener implements Animation.AnimationListener {
    final SceneActionCompItemView view;
    
	SceneActionShowListener(SceneActionCompItemView view) {
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.expanded = true;
		view.animating = false;
		// A collapse asked for while the view was animating waits in pendingCollapse. It runs
		// here, after the flags above mark the view expanded and idle.
		if(view.pendingCollapse) {
			SceneActionCompItemView.clearPendingCollapse(view);
			view.collapse();
		} else {
			LinearLayout actionLayout = (LinearLayout)view.findViewById(ResourceIds.IdRes.removePanel);
			actionLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		view.animating = true;
	}
}
