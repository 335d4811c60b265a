/*
 * Switches the passcode setting activity to the daily schedule mode on click, leaving all of the
 * work to selectMode.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.device2.ScheduleMode;

final class PasscodeDailyRepeatClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeDailyRepeatClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.selectMode(activity, ScheduleMode.DAILY);
    }
}
