/*
 * Opens the action picker and hides the title bar's more menu. If the scene has no scene type and
 * is enabled, it opens the scene error screen instead.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Both conditions must hold to block, so a scene with a scene type reaches the picker even when
 * enabled.
 */
final class ToggleGuardedClickListener implements View.OnClickListener {
    ToggleGuardedClickListener(final SceneTriggerActionDetailActivity activity) {
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onClick(View view) {
        if (!activity.scene.hasSceneType() && activity.scene.isEnabled()) {
            activity.openSceneErrorActivity();
        } else {
            activity.showActionPicker();
            activity.titlebar.setMoreVisible(false);
        }
    }
}
