package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Toggles the primary section unless the scene has an error. In that case the edit-clear dialog is
 * shown instead.
 */
final class TogglePrimaryClickListener implements View.OnClickListener {
    TogglePrimaryClickListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View view) {
        if (activity.scene.hasError()) {
            activity.showEditClearDialog();
        } else {
            activity.togglePrimary();
            // Leaves edit mode after every successful toggle.
            activity.titleBar.setEditMode(false);
        }
    }
}
