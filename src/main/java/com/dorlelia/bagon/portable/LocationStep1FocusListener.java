package com.dorlelia.bagon.portable;

import android.view.View;
import android.widget.EditText;

/**
 * Focus listener for step 1: gaining focus opens suggestions for the field's text, losing it
 * closes them.
 */
final class LocationStep1FocusListener implements View.OnFocusChangeListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1FocusListener(PoDeviceNewLocationNameSettingStep1Activity paramNewLocationNameSettingStep1Activity) {
		this.activity = paramNewLocationNameSettingStep1Activity;
	}

	@Override
	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (paramBoolean) {
			// The suggestions start from the current field text, which can be empty.
			this.activity.showSuggestions(((EditText) paramView).getText().toString());
			((EditText) paramView).requestFocus();
		} else {
			this.activity.setSuggestionsVisible(false);
		}
	}
}
