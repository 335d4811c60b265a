package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Flips the trigger's enable check box, then calls syncValveIcon on the activity.
 */
final class GasTimerTriggerToggleClickListener implements OnClickListener {

	GasTimerTriggerToggleClickListener(final SceneGasTimerTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The toggle comes first so that syncValveIcon sees the new state.
		activity.enableCheckBox.toggle();
		activity.syncValveIcon();
	}

	private final SceneGasTimerTriggerActivity activity;
}
