/*
 * Decides on every text change whether the name and location entries can be saved, and enables or
 * disables the title bar's right button to match. It then asks the activity for suggestions based
 * on the changed text.
 */
package com.dorlelia.bagon.portable;

import android.text.Editable;
import android.text.TextWatcher;

final class LocationTextWatcher implements TextWatcher {
    final PoDeviceLocationNameSettingActivity activity;

    LocationTextWatcher(PoDeviceLocationNameSettingActivity poDeviceLocationNameSettingActivity) {
        activity = poDeviceLocationNameSettingActivity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Saving is allowed only when both fields are filled and differ from the device's current values
        if (activity.nameInput.getText().toString().isEmpty() || activity.locationInput.getText().toString().isEmpty()) {
            activity.dirty = false;
            activity.titlebar.setRightEnabled(false);
        } else if (activity.locationInput.getText().toString().equals(activity.device.getDescription()) && activity.nameInput.getText().toString().equals(activity.device.getName())) {
            activity.dirty = false;
            activity.titlebar.setRightEnabled(false);
        } else {
            activity.dirty = true;
            activity.titlebar.setRightEnabled(true);
        }
        // Suggestions are requested with the changed text s on every change, even when saving
        // stays disabled.
        PoDeviceLocationNameSettingActivity.requestSuggestions(activity, s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
