/*
 * Toggles Sunday in the passcode setting activity's weekday selection when clicked. The activity's
 * onDayToggled owns the day state.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import com.dorlelia.bagon.controller.Weekday;

final class PasscodeSundayClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeSundayClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DevicePasscodeSettingActivity.onDayToggled(activity, Weekday.SUN);
    }
}
