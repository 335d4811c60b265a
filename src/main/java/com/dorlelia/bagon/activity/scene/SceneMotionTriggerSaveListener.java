package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * The save button only rebuilds the screen through onStart2.
 */
final class SceneMotionTriggerSaveListener implements View.OnClickListener {
    final SceneMotionTriggerActivity activity;

    SceneMotionTriggerSaveListener(SceneMotionTriggerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.onStart2();
	}
}
