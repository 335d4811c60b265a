/*
 * Animation listener for an email action row that ends shown. The start marks the row as
 * animating; the end marks it shown and idle, then either runs a collapse requested during the
 * animation or makes the action buttons layout visible.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;

final class EmailExpandAnimationListener
  implements Animation.AnimationListener
{
  final EmailActionItemView itemView;

  EmailExpandAnimationListener(EmailActionItemView itemView)
  {
    this.itemView = itemView;
  }

  public final void onAnimationEnd(Animation animation)
  {
    this.itemView.isShown = true;
    this.itemView.isAnimating = false;
    // A hide asked for while the row was animating wins: the flag is cleared first, the row
    // collapses, and the buttons are never revealed.
    if (this.itemView.pendingHide)
    {
      this.itemView.pendingHide = false;
      this.itemView.collapse();
      return;
    }
    ((LinearLayout)this.itemView.findViewById(IdRes.actionButtonsLayout)).setVisibility(View.VISIBLE);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
    this.itemView.isAnimating = true;
  }
}
