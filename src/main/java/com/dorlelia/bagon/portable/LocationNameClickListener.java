/*
 * Tapping the name field asks the activity for suggestions that match its current text; the
 * clicked view must be an EditText.
 */
package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.EditText;

final class LocationNameClickListener implements View.OnClickListener {
	final PoDeviceLocationNameSettingActivity activity;

	LocationNameClickListener(PoDeviceLocationNameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PoDeviceLocationNameSettingActivity.requestSuggestions(this.activity, ((EditText) view).getText().toString());
	}
}
