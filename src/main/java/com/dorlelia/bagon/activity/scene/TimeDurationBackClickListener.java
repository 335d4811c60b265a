package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Back button handler. All of its work is delegated to selectDurationMode.
 */
final class TimeDurationBackClickListener implements View.OnClickListener {

   final TimeDurationTriggerActivity activity;

   TimeDurationBackClickListener(TimeDurationTriggerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.selectDurationMode();
   }
}
