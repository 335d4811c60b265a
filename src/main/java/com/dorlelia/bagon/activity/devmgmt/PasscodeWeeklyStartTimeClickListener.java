/*
 * Opens the passcode setting activity's time picker for the start field of the weekly schedule
 * whenever the attached view is clicked.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.device2.ScheduleMode;

final class PasscodeWeeklyStartTimeClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeWeeklyStartTimeClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.showTimePicker(activity, ScheduleMode.WEEKLY, DateTimeField.START);
    }
}
