/*
 * Copies the tapped suggestion into the name input and then hides the list; the clicked view must
 * be a TextView.
 */
package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.TextView;

final class LocationNameSuggestionClickListener implements View.OnClickListener {
	final PoDeviceLocationNameSettingActivity activity;

	LocationNameSuggestionClickListener(PoDeviceLocationNameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.nameInput.setText(((TextView) view).getText().toString());
		PoDeviceLocationNameSettingActivity.hideSuggestions(this.activity);
	}
}
