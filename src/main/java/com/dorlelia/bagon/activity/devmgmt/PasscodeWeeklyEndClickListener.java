/*
 * On click, has the passcode setting activity handle an all-day toggle for weekly mode, leaving
 * the weekly all-day checkbox unchanged.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.device2.ScheduleMode;

final class PasscodeWeeklyEndClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeWeeklyEndClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.onAllDayToggled(activity, ScheduleMode.WEEKLY);
    }
}
