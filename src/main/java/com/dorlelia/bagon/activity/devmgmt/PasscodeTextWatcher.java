/*
 * Text watcher that copies hiddenCodeEdit into confirmEdit and revalidates the form whenever the
 * two differ; only onTextChanged does any work.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.text.Editable;
import android.text.TextWatcher;

final class PasscodeTextWatcher implements TextWatcher {
    final DevicePasscodeSettingActivity activity;

    PasscodeTextWatcher(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String confirmCode = activity.confirmEdit.getText().toString();
        final String code = activity.hiddenCodeEdit.getText().toString();

        // It reads both fields instead of s, and when a change leaves them equal it skips both
        // setText and validateInput.
        if (!confirmCode.equals(code)) {
            activity.confirmEdit.setText(code);
            DevicePasscodeSettingActivity.validateInput(activity);
        }
    }
}
