/*
 * Opens the activity's time picker for the start of a duration range, passing DURATION as the pick
 * kind and START as the bound.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationFirstDateClickListener implements View.OnClickListener {

   final TimeDurationTriggerActivity activity;

   TimeDurationFirstDateClickListener(TimeDurationTriggerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.showTimePicker(TimeDurationPickKind.DURATION, RangeBound.START);
   }
}
