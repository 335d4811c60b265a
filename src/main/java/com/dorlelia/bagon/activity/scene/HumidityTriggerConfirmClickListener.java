package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Confirm button for the humidity trigger screen; it only calls onStart2.
 */
final class HumidityTriggerConfirmClickListener implements OnClickListener {

	HumidityTriggerConfirmClickListener(final SceneHumidityTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onStart2();
	}

	private final SceneHumidityTriggerActivity activity;
}
