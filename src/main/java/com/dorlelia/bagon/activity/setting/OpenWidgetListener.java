/*
 * Opens WidgetActivity from the shortcut package through startActivity, so the settings screen
 * gets no result from it.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.activity.shortcut.WidgetActivity;

class OpenWidgetListener implements View.OnClickListener {
	
	private final SettingActivity activity;

	protected OpenWidgetListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WidgetActivity.class);
		activity.startActivity(intent);
	}
	
}
