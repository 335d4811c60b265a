/*
 * Keeps the title bar's right button in step with the inputs and refreshes suggestions on each
 * text change. Only onTextChanged does any work.
 */
package com.dorlelia.bagon.portable;

import android.text.Editable;
import android.text.TextWatcher;

final class LocationStep1TextWatcher implements TextWatcher {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1TextWatcher(PoDeviceNewLocationNameSettingStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {

		// An empty name or an empty location disables the button, whichever field changed.
		if (this.activity.locationInput.getText().toString().isEmpty()
				|| this.activity.nameInput.getText().toString().isEmpty()) {
			this.activity.titlebar.setRightEnabled(false);
		} else {
			// The button is enabled only if at least one field differs from the device. For
			// example, with name "Lamp" and location "Hall" against a device with
			// "Lamp"/"Kitchen", it is enabled. When both match, it is disabled. device must be
			// non-null here.
			if (!this.activity.nameInput.getText().toString()
					.equals(this.activity.device.getName())
					|| !this.activity.locationInput.getText().toString()
							.equals(this.activity.device.getDescription())) {
				this.activity.titlebar.setRightEnabled(true);
			} else {
				this.activity.titlebar.setRightEnabled(false);
			}
		}

		// Suggestions use the changed text passed in, so they follow whichever field this watcher
		// is attached to.
		this.activity.showSuggestions(text.toString());
	}
}
