/*
 * Toggles Thursday in the passcode setting activity's weekday selection when clicked, and leaves
 * all state changes to onDayToggled.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.controller.Weekday;

final class PasscodeThursdayClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeThursdayClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.onDayToggled(activity, Weekday.THU);
    }
}
