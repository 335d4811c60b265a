/*
 * Forwards a click to the item's callback as onTriggerDeleteClicked with the item and its trigger;
 * the click is ignored when no callback is set.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationItemEditListener implements View.OnClickListener {

   final TimeDurationTriggerItemView view;

   TimeDurationItemEditListener(TimeDurationTriggerItemView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      if (this.view.callback != null) {
         this.view.callback.onTriggerDeleteClicked(this.view, this.view.trigger);
      }
   }
}
