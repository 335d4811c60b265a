package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Confirm button for the humidity trigger screen; it only calls syncDurationViews.
 */
final class HumidityTriggerConfirmClickListener implements OnClickListener {

	HumidityTriggerConfirmClickListener(final SceneHumidityTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.syncDurationViews();
	}

	private final SceneHumidityTriggerActivity activity;
}
