package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * All-day box of the schedule panel. It delegates to refreshAllDayLayout and does nothing else.
 */
final class TimeDurationScheduleAllDayCheckClickListener implements View.OnClickListener {

   final TimeDurationTriggerActivity activity;

   TimeDurationScheduleAllDayCheckClickListener(TimeDurationTriggerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {

      this.activity.refreshAllDayLayout();
   }
}
