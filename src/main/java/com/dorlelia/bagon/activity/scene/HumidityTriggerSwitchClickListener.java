package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Switch button for the humidity trigger screen; it calls selectAboveMode on the activity.
 */
final class HumidityTriggerSwitchClickListener implements OnClickListener {

	HumidityTriggerSwitchClickListener(final SceneHumidityTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectAboveMode();
	}

	private final SceneHumidityTriggerActivity activity;
}
