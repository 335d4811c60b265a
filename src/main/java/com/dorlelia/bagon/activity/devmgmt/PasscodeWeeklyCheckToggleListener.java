/*
 * Flips the weekly all-day checkbox on click, then tells the activity about the toggle for weekly
 * mode. The flip comes first so onAllDayToggled reads the new state.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.device2.ScheduleMode;

final class PasscodeWeeklyCheckToggleListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeWeeklyCheckToggleListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.weeklyAllDayCheck.setChecked(!activity.weeklyAllDayCheck.isChecked());
        DevicePasscodeSettingActivity.onAllDayToggled(activity, ScheduleMode.WEEKLY);
    }
}
