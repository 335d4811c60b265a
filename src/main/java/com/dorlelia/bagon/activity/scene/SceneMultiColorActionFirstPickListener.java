package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * First colour button; all six pick listeners pass the clicked view to
 * SceneMultiColorActionActivity.selectColorButton.
 */
final class SceneMultiColorActionFirstPickListener implements View.OnClickListener {
    final SceneMultiColorActionActivity activity;

    SceneMultiColorActionFirstPickListener(SceneMultiColorActionActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		SceneMultiColorActionActivity.selectColorButton(activity, v);
	}
}
