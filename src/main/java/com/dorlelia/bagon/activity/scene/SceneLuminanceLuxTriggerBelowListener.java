/*
 * Click handler that chooses the second of the two lux trigger options through the activity's
 * selectSecond.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneLuminanceLuxTriggerBelowListener implements View.OnClickListener {
    final SceneLuminanceLuxTriggerActivity activity;

    SceneLuminanceLuxTriggerBelowListener(SceneLuminanceLuxTriggerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.selectSecond();
	}
}
