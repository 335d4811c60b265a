/*
 * Click handler that switches the passcode setting screen to ScheduleMode.ANYTIME through the
 * activity's static selectMode, the same call LessClickHandler makes.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.device2.ScheduleMode;

final class GreaterClickHandler implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;

    GreaterClickHandler(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DevicePasscodeSettingActivity.selectMode(activity, ScheduleMode.ANYTIME);
    }
}
