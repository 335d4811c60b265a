/*
 * Click handler that switches the passcode setting screen to ScheduleMode.ANYTIME via selectMode,
 * the same call GreaterClickHandler makes.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.device2.ScheduleMode;

final class LessClickHandler implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;

    LessClickHandler(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DevicePasscodeSettingActivity.selectMode(activity, ScheduleMode.ANYTIME);
    }
}
