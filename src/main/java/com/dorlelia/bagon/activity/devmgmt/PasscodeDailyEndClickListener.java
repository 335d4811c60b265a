/*
 * On click, has the passcode setting activity handle an all-day toggle for daily mode, without
 * changing the daily all-day checkbox itself.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.device2.ScheduleMode;

final class PasscodeDailyEndClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeDailyEndClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.onAllDayToggled(activity, ScheduleMode.DAILY);
    }
}
