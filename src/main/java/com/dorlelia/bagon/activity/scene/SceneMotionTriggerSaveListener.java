package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * The save button only rebuilds the screen through updateSettingsVisibility.
 */
final class SceneMotionTriggerSaveListener implements View.OnClickListener {
    final SceneMotionTriggerActivity activity;

    SceneMotionTriggerSaveListener(SceneMotionTriggerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.updateSettingsVisibility();
	}
}
