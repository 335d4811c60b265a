package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Option button; it passes the clicked view to selectAddButton, not selectPresetButton.
 */
final class HueLightOptionClickListener implements OnClickListener {

	HueLightOptionClickListener(final SceneHueLightActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SceneHueLightActionActivity.selectAddButton(activity, v);
	}

	private final SceneHueLightActionActivity activity;
}
