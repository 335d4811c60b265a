/*
 * Saves the passcode form with one of three passcodeSetting calls, chosen by which schedule panel
 * is visible: daily, weekly, or neither. Each call gets the user id, the passcode and confirm
 * text, and a fresh PasscodeSaveCallback.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class PasscodeSaveClickListener implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;
    
    PasscodeSaveClickListener(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click while formValid is false is ignored, and this code shows no message.
        if (activity.formValid) {
            // contentLayout is shown before the request goes out, and the callback hides it again
            // on cancel or error.
            activity.contentLayout.setVisibility(View.VISIBLE);
            
            final PasscodeSaveCallback callback = new PasscodeSaveCallback(this, activity.serviceConnector);
            
            // The daily panel is checked first, so if both panels were visible the daily branch
            // would be taken.
            if (activity.dailyPanel.getVisibility() == View.VISIBLE) {
                // All day sends startDateValue followed by "0000" and endDateValue followed by
                // "2359". Otherwise the same date strings are joined with dailyStartValue and
                // dailyEndValue.
                if (activity.dailyAllDayCheck.isChecked()) {
                    activity.passcodeSetting.addDailyUserCode(activity.userId,
                            activity.passcodeEdit.getText().toString(),
                            activity.confirmEdit.getText().toString(),
                            activity.startDateValue + "0000",
                            activity.endDateValue + "2359",
                            callback);
                }
                else {
                    activity.passcodeSetting.addDailyUserCode(activity.userId,
                            activity.passcodeEdit.getText().toString(),
                            activity.confirmEdit.getText().toString(),
                            activity.startDateValue + activity.dailyStartValue,
                            activity.endDateValue + activity.dailyEndValue,
                            callback);
                }
            }
            else if (activity.weeklyPanel.getVisibility() == View.VISIBLE) {
                // Weekly codes carry no date strings, only the two time strings, fixed or chosen,
                // together with selectedDays.
                if (activity.weeklyAllDayCheck.isChecked()) {
                    activity.passcodeSetting.addWeeklyUserCode(activity.userId,
                            activity.passcodeEdit.getText().toString(),
                            activity.confirmEdit.getText().toString(),
                            "0000",
                            "2359",
                            activity.selectedDays,
                            callback);
                }
                else {
                    activity.passcodeSetting.addWeeklyUserCode(activity.userId,
                            activity.passcodeEdit.getText().toString(),
                            activity.confirmEdit.getText().toString(),
                            activity.weeklyStartValue,
                            activity.weeklyEndValue,
                            activity.selectedDays,
                            callback);
                }
            }
            else {
                // With neither schedule panel visible, the code is saved without any schedule
                // data.
                activity.passcodeSetting.addUserCode(activity.userId,
                        activity.passcodeEdit.getText().toString(),
                        activity.confirmEdit.getText().toString(),
                        callback);
            }
        }
    }
}
