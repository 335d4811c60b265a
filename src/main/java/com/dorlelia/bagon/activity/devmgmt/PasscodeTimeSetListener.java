/*
 * Receives a time from a passcode time picker and stores it on DevicePasscodeSettingActivity for
 * the daily or weekly schedule, in the start or end slot. It writes two forms: a 12-hour display
 * with a localized AM or PM suffix, and a 24-hour value of the padded hour followed by the padded
 * minute.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dorlelia.bagon.device2.ScheduleMode;
import com.dorlelia.bagon.res.StringIds;

final class PasscodeTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DevicePasscodeSettingActivity activity;
    final ScheduleMode scheduleMode;
    /**
     * Compared only to DateTimeField.START; any other value is treated as the end time.
     */
    final int pickerType;

    PasscodeTimeSetListener(DevicePasscodeSettingActivity activity, ScheduleMode scheduleMode,
            int pickerType) {
        this.activity = activity;
        this.scheduleMode = scheduleMode;
        this.pickerType = pickerType;
    }

    @Override
    public final void onTimeSet(TimePicker times, int hourOfDay, int minute) {
        String am_pm;
        String formatted;
        // Hours 12 to 23 become 12 and 1 to 11 PM; 0 shows as "00" AM, as the screen's own
        // 0000 default does.
        if (hourOfDay >= 12) {
            // Example: hourOfDay 15 and minute 5 display hour 15 - 12 = 3 with the PM string,
            // while the stored value below keeps hour 15.
            formatted = DevicePasscodeSettingActivity.zeroPad(hourOfDay == 12 ? 12 : hourOfDay - 12) + ":"
                    + DevicePasscodeSettingActivity.zeroPad(minute);
            am_pm = activity.getResources().getString(StringIds.pm);

        } else {
            formatted = DevicePasscodeSettingActivity.zeroPad(hourOfDay) + ":"
                    + DevicePasscodeSettingActivity.zeroPad(minute);
            am_pm = activity.getResources().getString(StringIds.am);
        }
        formatted += " " + am_pm;

        // scheduleMode is fixed when the listener is built, so one instance always writes to the
        // same pair of fields.
        switch (scheduleMode) {
        case DAILY:
            if (pickerType == DateTimeField.START) {
                activity.dailyStartTime.setText(formatted);
                // The stored value leaves out the colon and the AM/PM suffix and uses hourOfDay
                // unchanged.
                activity.dailyStartValue = DevicePasscodeSettingActivity.zeroPad(hourOfDay)
                        + DevicePasscodeSettingActivity.zeroPad(minute);
            } else {
                activity.dailyEndTime.setText(formatted);
                activity.dailyEndValue = DevicePasscodeSettingActivity.zeroPad(hourOfDay)
                        + DevicePasscodeSettingActivity.zeroPad(minute);
            }
            break;
        case WEEKLY:
            if (pickerType == DateTimeField.START) {
                activity.weeklyStartTime.setText(formatted);
                activity.weeklyStartValue = DevicePasscodeSettingActivity.zeroPad(hourOfDay)
                        + DevicePasscodeSettingActivity.zeroPad(minute);
            } else {
                activity.weeklyEndTime.setText(formatted);
                activity.weeklyEndValue = DevicePasscodeSettingActivity.zeroPad(hourOfDay)
                        + DevicePasscodeSettingActivity.zeroPad(minute);
            }
            break;
        // ANYTIME, or any mode other than DAILY and WEEKLY, stores nothing, and the formatted text
        // is discarded.
        default:
            break;
        }
    }
}
