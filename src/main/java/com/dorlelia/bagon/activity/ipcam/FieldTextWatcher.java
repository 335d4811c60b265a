/*
 * Refreshes the suggestion list as the user types. The new text goes to the location, manufacturer
 * or model helper according to which field currently has focus. The before-change and after-change
 * callbacks do nothing.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorlelia.bagon.ResourceIds.IdRes;

final class FieldTextWatcher implements TextWatcher {
	final IpCamEditActivity activity;

	FieldTextWatcher(IpCamEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text changes made while the resumed flag is false open no suggestions.
		if (this.activity.resumed && activity.getCurrentFocus() != null) {
			// getCurrentFocus can return null; nothing is done when no field is focused.
			if (activity.getCurrentFocus().getId() == IdRes.ipcam_edit_location) {
				// The watcher receives only the text, not the changed view, so the activity's own
				// field reference is passed to the helper.
				IpCamEditActivity.showLocationSuggestions(this.activity, s.toString(), this.activity.locationEdit);
			} else if (activity.getCurrentFocus().getId() == IdRes.ipcam_edit_manufacturer) {
				IpCamEditActivity.showManufacturerSuggestions(this.activity, s.toString(), this.activity.manufacturerEdit);
			} else if (activity.getCurrentFocus().getId() == IdRes.ipcam_edit_model) {
				IpCamEditActivity.showModelSuggestions(this.activity, s.toString(), this.activity.manufacturerEdit.getText().toString(),
						this.activity.modelEdit);
			}
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {}
}
