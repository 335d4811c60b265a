/*
 * Toggles a time trigger item on tap: an expanded item collapses. Otherwise the listener, if any,
 * first receives onSingleTap, and then showActions runs on the item.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeTriggerItemTapListener implements View.OnClickListener {

   final TimeTriggerItemView view;

   TimeTriggerItemTapListener(TimeTriggerItemView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      if (this.view.expanded) {
         this.view.collapse();
      } else {
         if (this.view.listener != null) {
            this.view.listener.onSingleTap(clicked);
         }
         TimeTriggerItemView.showActions(this.view);
      }
   }
}
