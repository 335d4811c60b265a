/*
 * Opens the reorder screen from the light list; FLAG_ACTIVITY_NO_HISTORY keeps that screen off the
 * back stack, so it finishes once the user leaves it.
 */
package com.dorlelia.bagon.activity.light;

import android.content.Intent;
import android.view.View;

final class OpenMoveScreenListener implements View.OnClickListener {
	final LightingActivity activity;
	OpenMoveScreenListener(final LightingActivity act) {
		activity = act;
	}
	
	@Override public final void onClick(final View v) {
		Intent intent = new Intent(activity, LightingMoveActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(intent);
	}
}
