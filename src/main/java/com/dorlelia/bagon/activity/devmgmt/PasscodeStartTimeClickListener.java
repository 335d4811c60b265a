/*
 * Opens the passcode setting activity's date picker for the start field on click, passing no
 * schedule mode.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class PasscodeStartTimeClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeStartTimeClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.showDatePicker(activity, DateTimeField.START);
    }
}
