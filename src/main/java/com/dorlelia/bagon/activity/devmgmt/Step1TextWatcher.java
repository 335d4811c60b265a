/*
 * Recomputes step 1's apply button on every edit, then refreshes the suggestion list with the
 * edited text.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.text.Editable;
import android.text.TextWatcher;

final class Step1TextWatcher implements TextWatcher {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1TextWatcher(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n,
            final int n2, final int n3) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2,
            final int n3) {
        // Apply needs both fields to be non-empty.
        if (this.activity.nameInput.getText().toString().isEmpty()
                || this.activity.locationInput.getText().toString().isEmpty()) {
            this.activity.titlebar.setRightEnabled(false);
        } else if (this.activity.locationInput.getText().toString()
                .equals(this.activity.currentDevice.getDescription())
                && this.activity.nameInput.getText().toString()
                .equals(this.activity.currentDevice.getName())) {
            this.activity.titlebar.setRightEnabled(false);
        } else {
            this.activity.titlebar.setRightEnabled(true);
        }
        // Suggestions are refreshed after every change, whatever the apply state.
        this.activity.showSuggestions(charSequence.toString());
    }
}
