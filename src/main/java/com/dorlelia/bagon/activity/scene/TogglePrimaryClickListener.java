package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Toggles the primary section unless the scene has an error. In that case the scene error screen is
 * shown instead.
 */
final class TogglePrimaryClickListener implements View.OnClickListener {
    TogglePrimaryClickListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View view) {
        if (activity.scene.isEnabled()) {
            activity.openSceneErrorActivity();
        } else {
            activity.showTriggerPicker();
            // Closes the title bar menu after every successful toggle.
            activity.titlebar.setMoreVisible(false);
        }
    }
}
