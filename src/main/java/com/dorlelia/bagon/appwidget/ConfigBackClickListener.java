/*
 * Click handler for the config screen's title bar left button that acts like the system back key
 * by calling the activity's onBackPressed.
 */
package com.dorlelia.bagon.appwidget;

import android.view.View;

final class ConfigBackClickListener implements android.view.View.OnClickListener {

	final ShortcutWidgetConfigActivity activity;

	ConfigBackClickListener(ShortcutWidgetConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
