/*
 * Hands the activity and the clicked view to the static selectPresetButton. The same call is made
 * by the hue, brightness, mode and temperature listeners, so their selection handling is shared.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Saturation button; it passes the clicked view to selectPresetButton.
 */
final class HueLightSaturationClickListener implements OnClickListener {

	HueLightSaturationClickListener(final SceneHueLightActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SceneHueLightActionActivity.selectPresetButton(activity, v);
	}

	private final SceneHueLightActionActivity activity;
}
