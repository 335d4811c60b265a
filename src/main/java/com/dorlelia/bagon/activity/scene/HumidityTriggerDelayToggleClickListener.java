package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Flips the delay check box, then calls syncDurationViews so the screen follows the new state.
 */
final class HumidityTriggerDelayToggleClickListener implements OnClickListener {

	HumidityTriggerDelayToggleClickListener(final SceneHumidityTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.enableCheckBox.toggle();
		activity.syncDurationViews();
	}

	private final SceneHumidityTriggerActivity activity;
}
