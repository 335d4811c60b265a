package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Refresh button for the humidity trigger screen; it calls selectBelowMode.
 */
final class HumidityTriggerRefreshClickListener implements OnClickListener {

	HumidityTriggerRefreshClickListener(final SceneHumidityTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectBelowMode();
	}

	private final SceneHumidityTriggerActivity activity;
}
