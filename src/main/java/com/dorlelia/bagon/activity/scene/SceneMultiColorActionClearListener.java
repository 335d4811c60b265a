/*
 * Click handler for the clear button. It passes the clicked view to the activity's static
 * selectClearButton.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneMultiColorActionClearListener implements View.OnClickListener {
    final SceneMultiColorActionActivity activity;

    SceneMultiColorActionClearListener(SceneMultiColorActionActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		SceneMultiColorActionActivity.selectClearButton(activity, v);
	}
}
