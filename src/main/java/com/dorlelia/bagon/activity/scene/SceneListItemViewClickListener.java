/*
 * A click on a scene row flips its checkbox and shows the busy overlay with a delayed clear. It
 * then restyles the row and activates or deactivates the scene to match the new state.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneListItemViewClickListener implements View.OnClickListener {
    final SceneListItemView view;

    SceneListItemViewClickListener(SceneListItemView view) {
        this.view = view;
    }

	@Override
	public final void onClick(View clicked) {
		view.busyOverlay.setVisibility(View.VISIBLE);
		SceneListItemView.scheduleClearDelay(view);
		view.checkBox.setChecked(!view.checkBox.isChecked());
		SceneListItemView.applyCheckedStyle(view, view.checkBox.isChecked());
		// The state is read after the flip, so a row that was unchecked now activates its scene.
		if (view.checkBox.isChecked())
			view.scene.activate(new SceneListItemViewOnCallback(this, view.sceneService));
		else
			view.scene.deactivate(new SceneListItemViewOffCallback(this, view.sceneService));
	}

}
