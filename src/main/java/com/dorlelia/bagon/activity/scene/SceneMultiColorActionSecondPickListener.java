/*
 * Click handler for one colour button. It passes the clicked view to the activity's static
 * selectColorButton, the same as the other pick listeners.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneMultiColorActionSecondPickListener implements View.OnClickListener {
    final SceneMultiColorActionActivity activity;

    SceneMultiColorActionSecondPickListener(SceneMultiColorActionActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		SceneMultiColorActionActivity.selectColorButton(activity, v);
	}
}
