/*
 * Forwards a tap to the dispatcher of the given SceneActionCompItemView, along with its item. If
 * the view has no dispatcher, the tap is ignored.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Generic tap listener for scene actions
 */
final class SceneActionClickListener implements View.OnClickListener {
    final SceneActionCompItemView view;
    
	SceneActionClickListener(SceneActionCompItemView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if(view.dispatcher != null) {
			view.dispatcher.onActionClicked(view.item);
		}
	}
}
