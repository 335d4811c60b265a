/*
 * Reports a click on the item to its callback through onTriggerClicked with the item's trigger,
 * and does nothing if no callback is set.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationItemSelectListener implements View.OnClickListener {

   final TimeDurationTriggerItemView view;

   TimeDurationItemSelectListener(TimeDurationTriggerItemView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      if (this.view.callback != null) {
         this.view.callback.onTriggerClicked(this.view.trigger);
      }
   }
}
