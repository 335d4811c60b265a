/*
 * Click handler for one colour button. Like the other pick listeners, it passes the clicked view
 * to the activity's static selectColorButton.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneMultiColorActionFifthPickListener implements View.OnClickListener {
    final SceneMultiColorActionActivity activity;

    SceneMultiColorActionFifthPickListener(SceneMultiColorActionActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		SceneMultiColorActionActivity.selectColorButton(activity, v);
	}
}
