/*
 * Toggles a duration trigger item on tap: an expanded item collapses. Otherwise the callback, when
 * present, first receives onSingleTap, and then the slide-out animation starts.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TimeDurationItemTapListener implements View.OnClickListener {

   final TimeDurationTriggerItemView view;

   TimeDurationItemTapListener(TimeDurationTriggerItemView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      if (this.view.expanded) {
         this.view.collapse();
      } else {
         if (this.view.callback != null) {
            this.view.callback.onSingleTap(clicked);
         }
         TimeDurationTriggerItemView.startSlideOut(this.view);
      }
   }
}
