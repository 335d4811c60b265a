/*
 * Shows suggestions for the field's current text on gaining focus and hides them when focus
 * leaves.
 */
package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.EditText;

final class LocationStep1FocusListener implements View.OnFocusChangeListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1FocusListener(PoDeviceNewLocationNameSettingStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.activity.showSuggestions(((EditText) view).getText().toString());
			((EditText) view).requestFocus();
		} else {
			this.activity.setSuggestionsVisible(false);
		}
	}
}
