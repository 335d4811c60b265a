/*
 * Toggles Friday in the passcode setting activity's weekday selection on click. The other weekday
 * listeners in this package differ only in the day they pass.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.controller.Weekday;

final class PasscodeFridayClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeFridayClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.onDayToggled(activity, Weekday.FRI);
    }
}
