/*
 * Checkbox handler for a scene row. Unlike the row click, it does not flip the checkbox but reads
 * the state already set. It then shows the busy overlay, restyles the row and activates or
 * deactivates the scene.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneListItemViewToggleListener implements View.OnClickListener {
    final SceneListItemView view;

    SceneListItemViewToggleListener(SceneListItemView view) {
        this.view = view;
    }

	@Override
	public final void onClick(View v) {
		view.busyOverlay.setVisibility(View.VISIBLE);
		SceneListItemView.scheduleClearDelay(view);
		SceneListItemView.applyCheckedStyle(view, view.checkBox.isChecked());
		if (view.checkBox.isChecked()) {
			view.scene.activate(new SceneListItemViewToggleOnCallback(this, view.sceneService));
		} else {
			view.scene.deactivate(new SceneListItemViewToggleOffCallback(this, view.sceneService));
		}
	}
}
