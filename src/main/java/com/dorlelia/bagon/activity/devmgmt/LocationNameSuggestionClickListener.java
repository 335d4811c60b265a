/*
 * Copies the tapped suggestion's text into the name field and closes the list; the clicked view
 * must be a TextView.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.widget.TextView;

final class LocationNameSuggestionClickListener implements View.OnClickListener {
	final DeviceLocationNameSettingActivity activity;
	
	LocationNameSuggestionClickListener(DeviceLocationNameSettingActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
		activity.nameInput.setText(((TextView) view).getText().toString());
		activity.hideSuggestions();
	}
}
