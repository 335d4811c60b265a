/*
 * Reopens suggestions for the field's current text when the name field is clicked; the clicked
 * view must be an EditText.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.widget.EditText;

final class LocationNameTextClickListener implements View.OnClickListener {
	final DeviceLocationNameSettingActivity activity;
	
	LocationNameTextClickListener(DeviceLocationNameSettingActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
		activity.showSuggestions(((EditText) view).getText().toString());
	}
}
