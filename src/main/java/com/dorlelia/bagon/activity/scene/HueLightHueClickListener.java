/*
 * Passes the activity explicitly because selectPresetButton is static. It shares that routine with
 * the brightness, mode, saturation and temperature buttons, and differs from the option button,
 * which uses selectAddButton.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Hue button; it passes the clicked view to selectPresetButton.
 */
final class HueLightHueClickListener implements OnClickListener {

	HueLightHueClickListener(final SceneHueLightActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SceneHueLightActionActivity.selectPresetButton(activity, v);
	}

	private final SceneHueLightActionActivity activity;
}
