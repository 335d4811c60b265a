package com.dorlelia.bagon.activity.scene;

import android.view.animation.Animation;

final class EmailCollapseAnimationListener
  implements Animation.AnimationListener
{
  final EmailActionItemView itemView;

  EmailCollapseAnimationListener(EmailActionItemView itemView)
  {
    this.itemView = itemView;
  }

  /**
   * Clears both flags and then the pending hide, leaving a row that is collapsed and
   * idle.
   */
  public final void onAnimationEnd(Animation animation)
  {
    this.itemView.isAnimating = false;
    this.itemView.isShown = false;
    this.itemView.pendingHide = false;
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  /**
   * Marks the row busy so other code can see a collapse is in progress.
   */
  public final void onAnimationStart(Animation animation)
  {
    this.itemView.isAnimating = true;
  }
}
