/*
 * Click handler that switches the passcode setting screen to ScheduleMode.DAILY by calling the
 * activity's static selectMode with that mode.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.device2.ScheduleMode;

final class PasscodeDailyClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;

    PasscodeDailyClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DevicePasscodeSettingActivity.selectMode(activity, ScheduleMode.DAILY);
    }
}
