package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Flips the enable check box, then calls showValveNotice on the activity.
 */
final class GasTimerActionToggleClickListener implements OnClickListener {

	GasTimerActionToggleClickListener(final SceneGasTimerActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The toggle must come first so that showValveNotice sees the new checked state.
		activity.enableCheckBox.toggle();
		activity.showValveNotice();
	}

	private final SceneGasTimerActionActivity activity;
}
