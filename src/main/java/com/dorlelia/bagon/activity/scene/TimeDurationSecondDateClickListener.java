/*
 * Opens the activity's time picker for the end of a duration range, passing DURATION as the pick
 * kind and END as the bound.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationSecondDateClickListener implements View.OnClickListener {

   final TimeDurationTriggerActivity activity;

   TimeDurationSecondDateClickListener(TimeDurationTriggerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.showTimePicker(TimeDurationPickKind.DURATION, RangeBound.END);
   }
}
