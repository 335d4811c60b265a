/*
 * Handles a picked date for either end of a duration range. It formats a readable label with the
 * weekday name, shows it in the matching text view, and stores a compact year-month-day string on
 * the activity. The slot, mapped through ScheduleSwitchMaps.rangeBound, decides which end is set,
 * and the activity then rechecks its OK button.
 */
package com.dorlelia.bagon.activity.scene;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dorlelia.bagon.res.StringIds;

import java.util.Calendar;

final class TimeDurationDateListener implements DatePickerDialog.OnDateSetListener {

   final TimeDurationTriggerActivity activity;
   final int               slot;

   TimeDurationDateListener(TimeDurationTriggerActivity activity, int slot) {
      this.activity = activity;
      this.slot = slot;
   }

   @Override
   public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
      // A fresh Calendar is set to the picked day only to read its weekday; the time of day it
      // keeps is never read.
      Calendar calendar = Calendar.getInstance();
      calendar.set(year, month, dayOfMonth);
      String label ;
      String dayName = "";
      // Calendar's weekday constants, Sunday through Saturday, each pick a localized name; dayName
      // stays empty if none match.
      switch(calendar.get(Calendar.DAY_OF_WEEK)) {
         case Calendar.SUNDAY :
            dayName = this.activity.getResources().getString(StringIds.sunday);
            break;
         case Calendar.MONDAY :
            dayName = this.activity.getResources().getString(StringIds.monday);
            break;
         case Calendar.TUESDAY :
            dayName = this.activity.getResources().getString(StringIds.tuesday);
            break;
         case Calendar.WEDNESDAY :
            dayName = this.activity.getResources().getString(StringIds.wednesday);
            break;
         case Calendar.THURSDAY :
            dayName = this.activity.getResources().getString(StringIds.thursday);
            break;
         case Calendar.FRIDAY :
            dayName = this.activity.getResources().getString(StringIds.friday);
            break;
         case Calendar.SATURDAY :
            dayName = this.activity.getResources().getString(StringIds.saturday);
            break;
      }
      // DatePicker months are zero-based, hence month + 1: month 0 and day 5 give "01/05" after
      // the year.
      label = new StringBuilder(dayName).append(" ").append(TimeDurationTriggerActivity.padTwoDigits(year)).append("/").append(TimeDurationTriggerActivity.padTwoDigits(month + 1)).append("/").append(TimeDurationTriggerActivity.padTwoDigits(dayOfMonth)).toString();
      // Case 1 is the START bound and case 2 the END bound; any other slot leaves both fields
      // unchanged but still refreshes the OK button.
      switch(ScheduleSwitchMaps.rangeBound[this.slot - 1]) {
         case 1 :
            this.activity.durationStartDateText.setText(label);
            // The stored form drops the separators and ends in "T", so month 0 and day 5 give the
            // year followed by "0105T".
            this.activity.durationStartDate = new StringBuilder(String.valueOf(TimeDurationTriggerActivity.padTwoDigits(year))).append(TimeDurationTriggerActivity.padTwoDigits(month + 1)).append(TimeDurationTriggerActivity.padTwoDigits(dayOfMonth)).append("T").toString();
            break;
         case 2 :
            this.activity.durationEndDateText.setText(label);
            this.activity.durationEndDate = new StringBuilder(String.valueOf(TimeDurationTriggerActivity.padTwoDigits(year))).append(TimeDurationTriggerActivity.padTwoDigits(month + 1)).append(TimeDurationTriggerActivity.padTwoDigits(dayOfMonth)).append("T").toString();
            break;
         default:
      }
      this.activity.updateOkButton();
   }
}
