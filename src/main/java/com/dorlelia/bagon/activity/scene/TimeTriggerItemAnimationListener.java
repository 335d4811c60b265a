package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;

/**
 * Expand animation listener. animating stays true from start to end of the run.
 */
final class TimeTriggerItemAnimationListener implements Animation.AnimationListener {

   final TimeTriggerItemView view;

   TimeTriggerItemAnimationListener(TimeTriggerItemView view) {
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
      // A collapse requested during the expand runs only after it finishes. The edit button is
      // shown only when no collapse is pending.
      if (this.view.pendingCollapse) {
         TimeTriggerItemView.clearPendingCollapse(this.view);
         this.view.collapse();
      } else {
         ((LinearLayout) this.view.findViewById(IdRes.item_edit_layout)).setVisibility(View.VISIBLE);
      }
   }
}
