package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.controller.Weekday;

/**
 * Toggles Saturday in the weekly day selection.
 */
final class PasscodeSaturdayClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeSaturdayClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.onDayToggled(activity, Weekday.SAT);
    }
}
