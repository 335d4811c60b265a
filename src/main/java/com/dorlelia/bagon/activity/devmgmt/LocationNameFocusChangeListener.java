/*
 * Shows suggestions for the field's current text when the name field gains focus, and hides them
 * when focus leaves.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.widget.EditText;

final class LocationNameFocusChangeListener implements View.OnFocusChangeListener {
	final DeviceLocationNameSettingActivity activity;
	
	LocationNameFocusChangeListener(DeviceLocationNameSettingActivity A) {
		activity = A;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// The view must be an EditText for these casts to hold.
		if (hasFocus) {
			activity.showSuggestions(((EditText) view).getText().toString());
			((EditText) view).requestFocus();
		}
		else
			activity.hideSuggestions();
	}
}
