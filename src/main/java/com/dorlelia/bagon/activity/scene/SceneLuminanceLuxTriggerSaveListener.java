/*
 * Save button handler that only calls updateTimeVisibility and sends nothing itself.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SceneLuminanceLuxTriggerSaveListener implements View.OnClickListener {
    final SceneLuminanceLuxTriggerActivity activity;

    SceneLuminanceLuxTriggerSaveListener(SceneLuminanceLuxTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View v) {
		activity.updateTimeVisibility();
	}
}
