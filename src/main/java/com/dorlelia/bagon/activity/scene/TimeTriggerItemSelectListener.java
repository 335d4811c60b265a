/*
 * Reports a click to the item's listener through onTriggerClicked with its trigger, and does
 * nothing when no listener is set.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeTriggerItemSelectListener implements View.OnClickListener {

   final TimeTriggerItemView view;

   TimeTriggerItemSelectListener(TimeTriggerItemView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      if (this.view.listener != null) {
         this.view.listener.onTriggerClicked(this.view.trigger);
      }
   }
}
