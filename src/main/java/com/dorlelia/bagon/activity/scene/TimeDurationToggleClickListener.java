package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationToggleClickListener implements View.OnClickListener {

   final TimeDurationTriggerActivity activity;

   TimeDurationToggleClickListener(TimeDurationTriggerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The checkbox is toggled first, so refreshAllDayLayout sees the new all-day state.
      this.activity.durationAllDayCheck.toggle();
      this.activity.refreshAllDayLayout();
   }
}
