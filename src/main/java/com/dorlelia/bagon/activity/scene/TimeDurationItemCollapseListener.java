/*
 * Watches the collapse animation of a duration trigger item and keeps animating set while it runs.
 * Because it ends with expanded set to false, the tap listener's next click takes the expand path
 * instead of calling collapse again.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.animation.Animation;

/**
 * Collapse animation listener. The flags are cleared first, then clearPendingReset clears the pending
 * reset.
 */
final class TimeDurationItemCollapseListener implements Animation.AnimationListener {

   final TimeDurationTriggerItemView view;

   TimeDurationItemCollapseListener(TimeDurationTriggerItemView view) {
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
      TimeDurationTriggerItemView.clearPendingReset(this.view);
   }
}
