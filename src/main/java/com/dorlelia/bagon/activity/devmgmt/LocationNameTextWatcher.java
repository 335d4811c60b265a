/*
 * Keeps the activity's changed flag and the save button's enabled state in step with the two
 * fields after each edit, then refreshes suggestions for the new text.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.text.Editable;
import android.text.TextWatcher;

final class LocationNameTextWatcher implements TextWatcher {
	final DeviceLocationNameSettingActivity activity;
	
	LocationNameTextWatcher(DeviceLocationNameSettingActivity A) {
		activity = A;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// If either field is empty, saving is disabled, even when the other field differs from the
		// device.
		if (activity.nameInput.getText().toString().isEmpty() || activity.detailEditText.getText().toString().isEmpty()) {
			activity.changed = false;
			activity.titlebar.setRightEnabled(false);
		}
		else if (!activity.detailEditText.getText().toString().equals(activity.currentDevice.getName()) ||
				!activity.nameInput.getText().toString().equals(activity.currentDevice.getDescription())) {
			activity.changed = true;
			activity.titlebar.setRightEnabled(true);
		}
		else {
			// Both fields match the stored values again, for example after undoing a typo, so
			// saving is disabled.
			activity.changed = false;
			activity.titlebar.setRightEnabled(false);
		}
		activity.showSuggestions(s.toString());
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void afterTextChanged(Editable e) {
	}
}
