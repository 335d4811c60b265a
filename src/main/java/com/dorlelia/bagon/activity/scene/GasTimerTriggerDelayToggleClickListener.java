package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Flips the timer check box, then calls syncTimerViews so the screen follows the new state.
 */
final class GasTimerTriggerDelayToggleClickListener implements OnClickListener {

	GasTimerTriggerDelayToggleClickListener(final SceneGasTimerTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.timerCheckBox.toggle();
		activity.syncTimerViews();
	}

	private final SceneGasTimerTriggerActivity activity;
}
