package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Refresh button for the humidity trigger screen; it calls onStop2.
 */
final class HumidityTriggerRefreshClickListener implements OnClickListener {

	HumidityTriggerRefreshClickListener(final SceneHumidityTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onStop2();
	}

	private final SceneHumidityTriggerActivity activity;
}
