package com.dorlelia.bagon.activity.ipcam;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorlelia.bagon.R;

final class IpCamAddTextWatcher implements TextWatcher {
	final IpCamAddActivity activity;

	IpCamAddTextWatcher(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable e) {}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Edits made before resumed is set, such as prefilled text, show no suggestions.
		if (this.activity.resumed && this.activity.getCurrentFocus() != null) {
			// The field is found by whoever holds focus; nothing is done when no field is focused.
			if (this.activity.getCurrentFocus().getId() == R.id.location_field) {
				IpCamAddActivity.showLocationSuggestions(this.activity, s.toString(), this.activity.locationField);
			} else if (this.activity.getCurrentFocus().getId() == R.id.manufacturer_field) {
				IpCamAddActivity.showManufacturerSuggestions(this.activity, s.toString(), this.activity.manufacturerField);
			} else if (this.activity.getCurrentFocus().getId() == R.id.model_field) {
				// Model suggestions are filtered by the current manufacturer text.
				IpCamAddActivity.showModelSuggestions(
					this.activity,
					s.toString(),
					this.activity.manufacturerField.getText().toString(),
					this.activity.modelField);
			}
		}
	}
}
