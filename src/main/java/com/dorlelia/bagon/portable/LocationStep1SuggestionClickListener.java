/*
 * Puts the tapped suggestion into the location input, not the name input, and then closes the
 * list; the view must be a TextView.
 */
package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.TextView;

final class LocationStep1SuggestionClickListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1SuggestionClickListener(PoDeviceNewLocationNameSettingStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.locationInput.setText(((TextView) view).getText().toString());
		this.activity.setSuggestionsVisible(false);
	}
}
