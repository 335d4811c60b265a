package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Confirm button for the gas timer action screen; it only calls showValveNotice.
 */
final class GasTimerActionConfirmClickListener implements OnClickListener {

	GasTimerActionConfirmClickListener(final SceneGasTimerActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.showValveNotice();
	}

	private final SceneGasTimerActionActivity activity;
}
