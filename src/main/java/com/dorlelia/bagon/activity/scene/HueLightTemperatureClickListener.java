/*
 * Gives the activity and the clicked view to the static selectPresetButton. The brightness, hue,
 * mode and saturation buttons route through the same method; only the option button uses
 * selectAddButton.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Temperature button; it passes the clicked view to selectPresetButton.
 */
final class HueLightTemperatureClickListener implements OnClickListener {

	HueLightTemperatureClickListener(final SceneHueLightActionActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(final View v) {
		SceneHueLightActionActivity.selectPresetButton(activity, v);
	}

	private final SceneHueLightActionActivity activity;
}
