/*
 * Checkbox handler for a predefined scene row. It takes the checkbox state as already set and does
 * not flip it. It then shows the overlay, restarts the timeout, updates the icon and activates or
 * deactivates the scene.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneListPredefinedItemViewToggleListener implements View.OnClickListener {
    final SceneListPredefinedItemView view;

    SceneListPredefinedItemViewToggleListener(SceneListPredefinedItemView view) {
        this.view = view;
    }

	@Override
	public final void onClick(View v) {
		view.overlayLayout.setVisibility(View.VISIBLE);
		SceneListPredefinedItemView.restartTimeout(view);
		SceneListPredefinedItemView.updateCheckIcon(view, view.checkBox.isChecked());
		if (view.checkBox.isChecked()) {
			view.scene.activate(new SceneListPredefinedItemViewToggleOnCallback(this, view.taskManager));
		} else {
			view.scene.deactivate(new SceneListPredefinedItemViewToggleOffCallback(this, view.taskManager));
		}
	}
}
