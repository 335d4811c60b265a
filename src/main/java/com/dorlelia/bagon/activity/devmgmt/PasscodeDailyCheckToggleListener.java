/*
 * Flips the daily all-day checkbox on click and then hands the daily mode to onAllDayToggled. The
 * flip comes first so the activity reads the new checked state.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.device2.ScheduleMode;

final class PasscodeDailyCheckToggleListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeDailyCheckToggleListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dailyAllDayCheck.setChecked(!activity.dailyAllDayCheck.isChecked());
        DevicePasscodeSettingActivity.onAllDayToggled(activity, ScheduleMode.DAILY);
    }
}
