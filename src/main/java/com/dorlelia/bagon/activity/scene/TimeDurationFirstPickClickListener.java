/*
 * On click, asks the activity to show its date picker for the START bound of the range and does
 * nothing else.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationFirstPickClickListener implements View.OnClickListener {

   final TimeDurationTriggerActivity activity;

   TimeDurationFirstPickClickListener(TimeDurationTriggerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.showDatePicker(RangeBound.START);
   }
}
