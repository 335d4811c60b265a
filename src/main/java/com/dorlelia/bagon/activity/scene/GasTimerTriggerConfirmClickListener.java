package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Confirm button for the gas timer trigger screen; it only calls syncTimerViews.
 */
final class GasTimerTriggerConfirmClickListener implements OnClickListener {

	GasTimerTriggerConfirmClickListener(final SceneGasTimerTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.syncTimerViews();
	}

	private final SceneGasTimerTriggerActivity activity;
}
