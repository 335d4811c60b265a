package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.EditText;

final class LocationStep1TextClickListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1TextClickListener(PoDeviceNewLocationNameSettingStep1Activity paramNewLocationNameSettingStep1Activity) {
		this.activity = paramNewLocationNameSettingStep1Activity;
	}

	@Override
	public final void onClick(View paramView) {
		// Reopens the suggestions when an already focused field is tapped, since that fires no
		// focus change.
		this.activity.showSuggestions(((EditText) paramView).getText().toString());
	}
}
