/*
 * A click on a predefined scene row flips its checkbox, shows the overlay and restarts its
 * timeout. It then updates the check icon and activates or deactivates the scene through the
 * view's taskManager.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneListPredefinedItemViewClickListener implements View.OnClickListener {
    final SceneListPredefinedItemView view;

    SceneListPredefinedItemViewClickListener(SceneListPredefinedItemView view) {
        this.view = view;
    }

	@Override
	public final void onClick(View clicked) {
		view.overlayLayout.setVisibility(View.VISIBLE);
		SceneListPredefinedItemView.restartTimeout(view);
		view.checkBox.setChecked(!view.checkBox.isChecked());
		SceneListPredefinedItemView.updateCheckIcon(view, view.checkBox.isChecked());
		// The checkbox is read after the flip, so a row that was unchecked now activates its
		// scene.
		if (view.checkBox.isChecked())
			view.scene.activate(new SceneListPredefinedItemViewOnCallback(this, view.taskManager));
		else
			view.scene.deactivate(new SceneListPredefinedItemViewOffCallback(this, view.taskManager));
	}

}
