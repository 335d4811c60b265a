/*
 * Switches the passcode setting activity to weekly mode on click. It makes the same selectMode
 * call as the weekly repeat listener instead of opening a picker.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.device2.ScheduleMode;

final class PasscodeWeeklyStartClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeWeeklyStartClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.selectMode(activity, ScheduleMode.WEEKLY);
    }
}
