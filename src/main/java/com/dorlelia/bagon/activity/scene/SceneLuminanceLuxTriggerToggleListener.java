package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Tapping the row flips the duration checkbox and redraws the form.
 */
final class SceneLuminanceLuxTriggerToggleListener implements View.OnClickListener {
    final SceneLuminanceLuxTriggerActivity activity;

    SceneLuminanceLuxTriggerToggleListener(SceneLuminanceLuxTriggerActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		// Toggled before updateTimeVisibility so the redraw shows the new state.
		activity.timeCheckBox.toggle();
		activity.updateTimeVisibility();
	}
}
