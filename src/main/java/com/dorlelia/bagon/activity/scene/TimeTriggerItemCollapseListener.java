/*
 * Watches a time trigger item's collapse animation and keeps animating set while it runs. Because
 * it ends with expanded set to false, the tap listener's next click expands the item instead of
 * collapsing it again.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.animation.Animation;

/**
 * Collapse animation listener. It clears both flags before clearPendingCollapse.
 */
final class TimeTriggerItemCollapseListener implements Animation.AnimationListener {

   final TimeTriggerItemView view;

   TimeTriggerItemCollapseListener(TimeTriggerItemView view) {
      this.view = view;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      this.view.animating = true;
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      this.view.animating = false;
      this.view.expanded = false;
      TimeTriggerItemView.clearPendingCollapse(this.view);
   }
}
