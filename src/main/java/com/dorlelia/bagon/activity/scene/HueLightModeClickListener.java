/*
 * Holds the activity only so it can pass it to the static selectPresetButton. The hue, brightness,
 * saturation and temperature listeners make the identical call.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Mode button; it passes the clicked view to selectPresetButton.
 */
final class HueLightModeClickListener implements OnClickListener {

	HueLightModeClickListener(final SceneHueLightActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SceneHueLightActionActivity.selectPresetButton(activity, v);
	}

	private final SceneHueLightActionActivity activity;
}
