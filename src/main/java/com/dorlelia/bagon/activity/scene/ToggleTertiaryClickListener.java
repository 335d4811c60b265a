/*
 * Starts trigger delete mode and hides the title bar's more menu, or opens the scene error screen
 * when the scene is enabled. Unlike the action handlers, this does not check scene type.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ToggleTertiaryClickListener implements View.OnClickListener {
    ToggleTertiaryClickListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View view) {
        if (activity.scene.isEnabled()) {
            activity.openSceneErrorActivity();
        } else {
            activity.startTriggerDeleteMode();
            activity.titlebar.setMoreVisible(false);
        }
    }
}
