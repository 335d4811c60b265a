package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Confirm button for the gas timer action screen; it only calls onStart2.
 */
final class GasTimerActionConfirmClickListener implements OnClickListener {

	GasTimerActionConfirmClickListener(final SceneGasTimerActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.onStart2();
	}

	private final SceneGasTimerActionActivity activity;
}
