/*
 * Click handler that chooses the first of the two lux trigger options through the activity's
 * selectFirst.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneLuminanceLuxTriggerAboveListener implements View.OnClickListener {
    final SceneLuminanceLuxTriggerActivity activity;

    SceneLuminanceLuxTriggerAboveListener(SceneLuminanceLuxTriggerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.selectFirst();
	}
}
