/*
 * The static selectPresetButton takes the activity as its first argument. The hue, mode,
 * saturation and temperature listeners make this same call, so all these buttons go through one
 * routine.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Brightness button; it passes the clicked view to selectPresetButton.
 */
final class HueLightBrightnessClickListener implements OnClickListener {

	HueLightBrightnessClickListener(final SceneHueLightActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SceneHueLightActionActivity.selectPresetButton(activity, v);
	}

	private final SceneHueLightActionActivity activity;
}
