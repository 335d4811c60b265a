/*
 * Clicking the field refreshes the suggestions for its current text; the clicked view must be an
 * EditText.
 */
package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.EditText;

final class LocationStep1TextClickListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1TextClickListener(PoDeviceNewLocationNameSettingStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showSuggestions(((EditText) view).getText().toString());
	}
}
