package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Tap listener that reports the selected scene action with its view
 */
final class SceneActionSelectListener implements View.OnClickListener {
    final SceneActionCompItemView view;
    
	SceneActionSelectListener(SceneActionCompItemView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// Passes the view along with the item so the listener can change this view's state.
		if(view.dispatcher != null) {
			view.dispatcher.onActionDeleteClicked(view, view.item);
		}
	}
}
