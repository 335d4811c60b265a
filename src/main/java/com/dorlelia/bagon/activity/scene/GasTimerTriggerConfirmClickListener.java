package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Confirm button for the gas timer trigger screen; it only calls onStart2.
 */
final class GasTimerTriggerConfirmClickListener implements OnClickListener {

	GasTimerTriggerConfirmClickListener(final SceneGasTimerTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.onStart2();
	}

	private final SceneGasTimerTriggerActivity activity;
}
