package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Flips the trigger's enable check box, then calls onStop2 on the activity.
 */
final class GasTimerTriggerToggleClickListener implements OnClickListener {

	GasTimerTriggerToggleClickListener(final SceneGasTimerTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The toggle comes first so that onStop2 sees the new state.
		activity.enableCheckBox.toggle();
		activity.onStop2();
	}

	private final SceneGasTimerTriggerActivity activity;
}
