/*
 * Keeps the integer setting screen's value and apply button in step with the text field. Each edit
 * is parsed into the activity's value, and then the apply state is recomputed.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.text.Editable;
import android.text.TextWatcher;

final class IntegerSettingTextWatcher implements TextWatcher {
    final DeviceOptionIntegerSettingActivity activity;

    IntegerSettingTextWatcher(final DeviceOptionIntegerSettingActivity activity) {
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
        // Empty text disables apply and leaves the previous value untouched.
        if (charSequence.toString().isEmpty()) {
            this.activity.titlebar.setRightEnabled(false);
            return;
        }
        // Text such as "-" or "3000000000" fails parseInt (the second is beyond int range), so
        // apply is disabled and value keeps its last good number.
        try {
            this.activity.value = Integer.parseInt(charSequence.toString());
        } catch (NumberFormatException ex) {
            this.activity.titlebar.setRightEnabled(false);
            return;
        }
        DeviceOptionIntegerSettingActivity.updateApplyState(this.activity);
    }
}
