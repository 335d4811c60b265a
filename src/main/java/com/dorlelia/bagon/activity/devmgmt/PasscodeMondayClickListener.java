/*
 * Toggles Monday in the passcode setting activity's weekday selection on click, and leaves every
 * state change to onDayToggled.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.controller.Weekday;

final class PasscodeMondayClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeMondayClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.onDayToggled(activity, Weekday.MON);
    }
}
