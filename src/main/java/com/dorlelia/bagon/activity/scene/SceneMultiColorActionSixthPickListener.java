/*
 * Click handler for one colour button. Like its sibling pick listeners, it forwards the clicked
 * view to the activity's static selectColorButton.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneMultiColorActionSixthPickListener implements View.OnClickListener {
    final SceneMultiColorActionActivity activity;

    SceneMultiColorActionSixthPickListener(SceneMultiColorActionActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		SceneMultiColorActionActivity.selectColorButton(activity, v);
	}
}
