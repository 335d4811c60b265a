/*
 * On click, asks the activity to show its date picker for the END bound of the range and does
 * nothing else.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationSecondPickClickListener implements View.OnClickListener {

   final TimeDurationTriggerActivity activity;

   TimeDurationSecondPickClickListener(TimeDurationTriggerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.showDatePicker(RangeBound.END);
   }
}
