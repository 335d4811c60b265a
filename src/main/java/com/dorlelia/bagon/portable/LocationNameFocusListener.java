package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.EditText;

/**
 * Focus listener for the location name field: gaining focus opens the suggestion list, losing it
 * closes the list.
 */
final class LocationNameFocusListener implements View.OnFocusChangeListener {
	final PoDeviceLocationNameSettingActivity activity;

	LocationNameFocusListener(PoDeviceLocationNameSettingActivity paramSettingActivity) {
		this.activity = paramSettingActivity;
	}

	@Override
	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (paramBoolean) {
			// The suggestions are filtered by whatever text is already in the field, which may be
			// empty.
			PoDeviceLocationNameSettingActivity.requestSuggestions(this.activity, ((EditText) paramView).getText().toString());
			((EditText) paramView).requestFocus();
			return;
		}
		PoDeviceLocationNameSettingActivity.hideSuggestions(this.activity);
	}
}
