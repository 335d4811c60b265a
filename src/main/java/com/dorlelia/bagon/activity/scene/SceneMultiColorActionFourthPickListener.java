/*
 * Click handler for one colour button. It hands the clicked view to the activity's static
 * selectColorButton, as every pick listener does.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneMultiColorActionFourthPickListener implements View.OnClickListener {
    final SceneMultiColorActionActivity activity;

    SceneMultiColorActionFourthPickListener(SceneMultiColorActionActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		SceneMultiColorActionActivity.selectColorButton(activity, v);
	}
}
