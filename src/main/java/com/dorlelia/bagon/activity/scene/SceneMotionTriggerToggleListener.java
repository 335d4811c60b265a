package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Flips the enable checkbox and then rebuilds the screen with updateSettingsVisibility.
 */
final class SceneMotionTriggerToggleListener implements View.OnClickListener {
    final SceneMotionTriggerActivity activity;

    SceneMotionTriggerToggleListener(SceneMotionTriggerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.enableCheckBox.toggle();
		activity.updateSettingsVisibility();
	}
}
