/*
 * Starts action delete mode and hides the title bar's more menu. If the scene has no scene type
 * and is enabled, it opens the scene error screen instead.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Both conditions must hold to block, so a scene with a scene type enters delete mode even when
 * enabled.
 */
final class ToggleGuardedSecondaryClickListener implements View.OnClickListener {
    ToggleGuardedSecondaryClickListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View view) {
        if (!activity.scene.hasSceneType() && activity.scene.isEnabled()) {
            activity.openSceneErrorActivity();
        } else {
            activity.startActionDeleteMode();
            activity.titlebar.setMoreVisible(false);
        }
    }
}
