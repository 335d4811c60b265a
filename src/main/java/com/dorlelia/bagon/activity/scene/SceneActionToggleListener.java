/*
 * Toggles a SceneActionCompItemView on tap. An expanded view collapses; otherwise the dispatcher,
 * if set, hears of the single tap, and then the expand animation starts.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Listener for switching collapsed and expanded mode of operation
 */
final class SceneActionToggleListener implements View.OnClickListener {
    final SceneActionCompItemView view;
    
	SceneActionToggleListener(SceneActionCompItemView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if(view.expanded) {
			view.collapse();
		} else {
			if(view.dispatcher != null) {
				view.dispatcher.onActionSingleTap();
			}
			SceneActionCompItemView.startShowAnimation(view);
		}
	}
}
