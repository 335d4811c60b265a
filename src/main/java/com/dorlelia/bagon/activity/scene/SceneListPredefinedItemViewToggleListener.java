package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Sends the request for a predefined scene using the checkbox state it already has.
 */
final class SceneListPredefinedItemViewToggleListener implements View.OnClickListener {
    final SceneListPredefinedItemView view;

    SceneListPredefinedItemViewToggleListener(SceneListPredefinedItemView view) {
        this.view = view;
    }

	@Override
	public final void onClick(View v) {
		view.busyOverlay.setVisibility(View.VISIBLE);
		view.beginRequest();
		// No flip here, because the checkbox has already changed itself.
		view.applyCheckedState(view.checkBox.isChecked());
		if (view.checkBox.isChecked()) {
			view.scene.activate(new SceneListPredefinedItemViewToggleOnCallback(this, view.sceneService));
		} else {
			view.scene.deactivate(new SceneListPredefinedItemViewToggleOffCallback(this, view.sceneService));
		}
	}
}
