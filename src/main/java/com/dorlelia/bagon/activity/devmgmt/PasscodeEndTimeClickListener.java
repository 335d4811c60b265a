/*
 * Opens the passcode setting activity's date picker for the end field on click. Unlike the
 * time-picker listeners, it passes no schedule mode.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class PasscodeEndTimeClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeEndTimeClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.showDatePicker(activity, DateTimeField.END);
    }
}
