/*
 * Tracks a duration trigger item's expand animation: animating is raised at the start, and at the
 * end the item is marked expanded. A reset requested while the animation ran is cleared and the
 * item collapses at once; without one, the action layout becomes visible.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;
import android.view.View;

final class TimeDurationItemAnimationListener implements Animation.AnimationListener {

   final TimeDurationTriggerItemView view;

   TimeDurationItemAnimationListener(TimeDurationTriggerItemView view) {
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
      this.view.expanded = true;
      this.view.animating = false;
      if (this.view.pendingReset) {
         TimeDurationTriggerItemView.clearPendingReset(this.view);
         this.view.collapse();
      } else {
         ((LinearLayout) this.view.findViewById(IdRes.layout_action)).setVisibility(View.VISIBLE);
      }
   }
}
