/*
 * Copies the confirm field's text into the activity's hidden code field and revalidates the form,
 * but only when the two texts differ.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.text.Editable;
import android.text.TextWatcher;

final class PasscodeConfirmTextWatcher implements TextWatcher {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeConfirmTextWatcher(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String editContent = activity.confirmEdit.getText().toString();
        
        // When the hidden field already matches, this returns without calling setText or
        // revalidating, so an unchanged value triggers no extra work.
        if (!editContent.equals(activity.hiddenCodeEdit.getText().toString())) {
            activity.hiddenCodeEdit.setText(editContent);
            DevicePasscodeSettingActivity.validateInput(activity);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
