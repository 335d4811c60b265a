package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Refresh button for the gas timer trigger screen; it calls syncValveIcon on the activity.
 */
final class GasTimerTriggerRefreshClickListener implements OnClickListener {

	GasTimerTriggerRefreshClickListener(final SceneGasTimerTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.syncValveIcon();
	}

	private final SceneGasTimerTriggerActivity activity;
}
