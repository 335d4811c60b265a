package com.dorlelia.bagon.portable;

import android.text.Editable;
import android.text.TextWatcher;

final class LocationStep1TextWatcher implements TextWatcher {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1TextWatcher(PoDeviceNewLocationNameSettingStep1Activity paramNewLocationNameSettingStep1Activity) {
		this.activity = paramNewLocationNameSettingStep1Activity;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
			int paramInt3) {

		// Confirm needs both the name and the location filled in.
		if (this.activity.locationInput.getText().toString().isEmpty()
				|| this.activity.nameInput.getText().toString().isEmpty()) {
			this.activity.titlebar.setRightEnabled(false);
		} else {
			// Confirm is enabled only when one of the fields differs from the saved device values;
			// an unchanged pair keeps it disabled.
			if (!this.activity.nameInput.getText().toString()
					.equals(this.activity.device.getName())
					|| !this.activity.locationInput.getText().toString()
							.equals(this.activity.device.getDescription())) {
				this.activity.titlebar.setRightEnabled(true);
			} else {
				this.activity.titlebar.setRightEnabled(false);
			}
		}

		// Filters the suggestions by the changed text, whichever field it came from.
		this.activity.showSuggestions(paramCharSequence.toString());
	}
}
