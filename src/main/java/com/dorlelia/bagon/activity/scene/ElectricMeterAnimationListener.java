/*
 * Tracks a meter item's expand animation: it sets the view's animating flag at the start and marks
 * the view expanded at the end. If a collapse was requested while the animation ran, that request
 * is cleared and the collapse runs at once; otherwise the more button is shown.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;

final class ElectricMeterAnimationListener implements Animation.AnimationListener {

   final ElectricMeterTriggerItemView view;

   ElectricMeterAnimationListener(ElectricMeterTriggerItemView view) {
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
      if (this.view.pendingCollapse) {
         ElectricMeterTriggerItemView.clearPendingCollapse(this.view);
         this.view.collapse();
      } else {
         ((LinearLayout) this.view.findViewById(IdRes.more_button)).setVisibility(View.VISIBLE);
      }
   }
}
