/*
 * On gaining focus the name field requests suggestions for its current text and keeps focus. On
 * losing focus the suggestion list is hidden.
 */
package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.EditText;

final class LocationNameFocusListener implements View.OnFocusChangeListener {
	final PoDeviceLocationNameSettingActivity activity;

	LocationNameFocusListener(PoDeviceLocationNameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			PoDeviceLocationNameSettingActivity.requestSuggestions(this.activity, ((EditText) view).getText().toString());
			((EditText) view).requestFocus();
			// Returning early keeps the hide call below from running right after the list was
			// requested.
			return;
		}
		PoDeviceLocationNameSettingActivity.hideSuggestions(this.activity);
	}
}
