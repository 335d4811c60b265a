/*
 * Forwards a click to the item's listener as onTriggerDeleteClicked with the item and its trigger,
 * and ignores it when no listener is set.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeTriggerItemEditListener implements View.OnClickListener {

   final TimeTriggerItemView view;

   TimeTriggerItemEditListener(TimeTriggerItemView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      if (this.view.listener != null) {
         this.view.listener.onTriggerDeleteClicked(this.view, this.view.trigger);
      }
   }
}
