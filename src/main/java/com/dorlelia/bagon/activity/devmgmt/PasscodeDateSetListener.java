/*
 * Receives the date chosen in a passcode date picker and writes it to the start or end date field
 * of DevicePasscodeSettingActivity. It builds two forms: a display string of the localized weekday
 * name plus year/month/day, and a stored value of the same digits followed by "T". pickerType,
 * mapped through PasscodeSwitchMaps.pickerFieldMap, picks the field.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dorlelia.bagon.res.StringIds;

import java.util.Calendar;

final class PasscodeDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DevicePasscodeSettingActivity activity;
    /**
     * A DateTimeField constant; it must be at least 1 because it is used minus one as an array
     * index.
     */
    final int pickerType;

    PasscodeDateSetListener(DevicePasscodeSettingActivity activity, int pickerType) {
        this.activity = activity;
        this.pickerType = pickerType;
    }

    @Override
    public final void onDateSet(DatePicker dp, int year, int month, int date) {
        final Calendar calendar = Calendar.getInstance();
        // Only the date fields are set, and DAY_OF_WEEK is recomputed from them on the next get.
        calendar.set(year, month, date);

        String fullDate = "";
        // All seven weekdays are handled, so the empty starting value is always replaced by a
        // name.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.SATURDAY:
            fullDate = activity.getResources().getString(StringIds.saturday);
            break;
        case Calendar.SUNDAY:
            fullDate = activity.getResources().getString(StringIds.sunday);
            break;
        case Calendar.MONDAY:
            fullDate = activity.getResources().getString(StringIds.monday);
            break;
        case Calendar.TUESDAY:
            fullDate = activity.getResources().getString(StringIds.tuesday);
            break;
        case Calendar.WEDNESDAY:
            fullDate = activity.getResources().getString(StringIds.wednesday);
            break;
        case Calendar.THURSDAY:
            fullDate = activity.getResources().getString(StringIds.thursday);
            break;
        case Calendar.FRIDAY:
            fullDate = activity.getResources().getString(StringIds.friday);
            break;
        }
        // Calendar months are zero-based, so a picker month of 2 (March) gets one added and prints
        // as 3.
        fullDate += " " + DevicePasscodeSettingActivity.zeroPad(year) + "/"
                + DevicePasscodeSettingActivity.zeroPad(month + 1) + "/"
                + DevicePasscodeSettingActivity.zeroPad(date);

        // A label of 0 matches neither case, so an unmapped pickerType updates nothing.
        switch (PasscodeSwitchMaps.pickerFieldMap[pickerType - 1]) {
        case 1:
            activity.startDateText.setText(fullDate);
            activity.startDateValue = DevicePasscodeSettingActivity.zeroPad(year)
                    + DevicePasscodeSettingActivity.zeroPad(month + 1)
                    + DevicePasscodeSettingActivity.zeroPad(date) + "T";
            break;
        case 2:
            activity.endDateText.setText(fullDate);
            activity.endDateValue = DevicePasscodeSettingActivity.zeroPad(year)
                    + DevicePasscodeSettingActivity.zeroPad(month + 1)
                    + DevicePasscodeSettingActivity.zeroPad(date) + "T";
            break;
        }
    }
}
