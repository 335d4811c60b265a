/*
 * Switches the passcode setting activity to the weekly schedule mode on click, leaving all of the
 * work to selectMode.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.device2.ScheduleMode;

final class PasscodeWeeklyRepeatClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeWeeklyRepeatClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.selectMode(activity, ScheduleMode.WEEKLY);
    }
}
