/*
 * Handles a picked time for a duration range or a schedule range. It shows a 12-hour label with an
 * AM or PM suffix and stores a four-digit 24-hour string on the activity. The slot chooses
 * duration or schedule through ScheduleSwitchMaps.pickKind, and kind chooses the start or end
 * field; the OK button is rechecked last.
 */
package com.dorlelia.bagon.activity.scene;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dorlelia.bagon.res.StringIds;

final class TimeDurationTimeListener implements TimePickerDialog.OnTimeSetListener {

   final TimeDurationTriggerActivity activity;
   final int               slot;
   final int               kind;

   TimeDurationTimeListener(TimeDurationTriggerActivity activity, int slot, int kind) {
      this.activity = activity;
      this.slot = slot;
      this.kind = kind;
   }

   @Override
   public final void onTimeSet(TimePicker picker, int hour, int minute) {
      String label;
      // Hours 13 to 23 drop by 12 and hour 12 stays 12, all with the PM suffix: hour 15 and minute
      // 5 show "03:05" followed by the pm string.
      if (hour >= 12) {
         label = new StringBuilder(String.valueOf(TimeDurationTriggerActivity.padTwoDigits(hour > 12 ? hour - 12 : hour))).append(":").append(TimeDurationTriggerActivity.padTwoDigits(minute)).append(" ").append(this.activity.getResources().getString(StringIds.pm)).toString();
      } else {
         label = new StringBuilder(String.valueOf(TimeDurationTriggerActivity.padTwoDigits(hour))).append(":").append(TimeDurationTriggerActivity.padTwoDigits(minute)).append(" ").append(this.activity.getResources().getString(StringIds.am)).toString();
      }
      // Case 1 is DURATION and case 2 is SCHEDULE; any other slot stores nothing.
      switch(ScheduleSwitchMaps.pickKind[this.slot - 1]) {
         case 1 :

            // kind is compared with RangeBound.START, and every other value writes the end field.
            if (this.kind == RangeBound.START) {
               this.activity.durationStartTimeText.setText(label);
               // The stored form keeps the 24-hour clock without a separator, so 15:05 is saved as
               // "1505".
               this.activity.durationStartTime = new StringBuilder(String.valueOf(TimeDurationTriggerActivity.padTwoDigits(hour))).append(TimeDurationTriggerActivity.padTwoDigits(minute)).toString();
            } else {
               this.activity.durationEndTimeText.setText(label);
               this.activity.durationEndTime = new StringBuilder(String.valueOf(TimeDurationTriggerActivity.padTwoDigits(hour))).append(TimeDurationTriggerActivity.padTwoDigits(minute)).toString();
            }

            break;
         case 2 :

            if (this.kind == RangeBound.START) {
               this.activity.scheduleStartTimeText.setText(label);
               this.activity.scheduleStartTime = new StringBuilder(String.valueOf(TimeDurationTriggerActivity.padTwoDigits(hour))).append(TimeDurationTriggerActivity.padTwoDigits(minute)).toString();
            } else {
               this.activity.scheduleEndTimeText.setText(label);
               this.activity.scheduleEndTime = new StringBuilder(String.valueOf(TimeDurationTriggerActivity.padTwoDigits(hour))).append(TimeDurationTriggerActivity.padTwoDigits(minute)).toString();
            }

            break;
         default:
      }
      this.activity.updateOkButton();
   }
}
