/*
 * Opens the passcode setting activity's time picker for the end field of the daily schedule
 * whenever the attached view is clicked.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.device2.ScheduleMode;

final class PasscodeDailyEndTimeClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeDailyEndTimeClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.showTimePicker(activity, ScheduleMode.DAILY, DateTimeField.END);
    }
}
