package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.EditText;

final class LocationNameClickListener implements View.OnClickListener {
	final PoDeviceLocationNameSettingActivity activity;

	LocationNameClickListener(PoDeviceLocationNameSettingActivity paramSettingActivity) {
		this.activity = paramSettingActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Tapping an already focused field fires no focus change, so the suggestions are reopened
		// here.
		PoDeviceLocationNameSettingActivity.requestSuggestions(this.activity, ((EditText) paramView).getText().toString());
	}
}
