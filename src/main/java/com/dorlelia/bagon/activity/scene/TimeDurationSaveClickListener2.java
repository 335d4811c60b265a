package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Save button handler. It delegates to onDisconnect and does nothing else.
 */
final class TimeDurationSaveClickListener2 implements View.OnClickListener {

   final TimeDurationTriggerActivity activity;

   TimeDurationSaveClickListener2(TimeDurationTriggerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {

      this.activity.onDisconnect();
   }
}
