/*
 * Re-runs the passcode setting activity's input validation on every change to the watched text
 * field. The before and after hooks do nothing, so validation always sees the text after the
 * change.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.text.Editable;
import android.text.TextWatcher;

final class PasscodeCodeTextWatcher implements TextWatcher {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeCodeTextWatcher(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DevicePasscodeSettingActivity.validateInput(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
