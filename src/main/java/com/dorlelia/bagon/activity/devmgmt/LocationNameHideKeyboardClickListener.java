/*
 * Closes the suggestion list when a click lands on the attached view while suggestions are
 * visible; otherwise the click does nothing.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class LocationNameHideKeyboardClickListener implements View.OnClickListener {
	final DeviceLocationNameSettingActivity activity;
	
	LocationNameHideKeyboardClickListener(DeviceLocationNameSettingActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.suggestionLayout.getVisibility() == View.VISIBLE)
			activity.hideSuggestions();
	}
}
