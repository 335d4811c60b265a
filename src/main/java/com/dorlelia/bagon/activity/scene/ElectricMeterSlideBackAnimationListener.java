package com.dorlelia.bagon.activity.scene;

import android.view.animation.Animation;

final class ElectricMeterSlideBackAnimationListener implements Animation.AnimationListener
{
  final ElectricMeterTriggerItemView itemView;

  ElectricMeterSlideBackAnimationListener(ElectricMeterTriggerItemView itemView)
  {
    this.itemView = itemView;
  }

  /**
   * Clearing both flags before the pending collapse is cleared means the item reads as idle and collapsed by the
   * time the shared cleanup runs.
   */
  public void onAnimationEnd(Animation animation)
  {
    this.itemView.animating = false;
    this.itemView.expanded = false;
    ElectricMeterTriggerItemView.clearPendingCollapse(this.itemView);
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
    // Set when the animation begins so the view can tell a run is in progress.
    this.itemView.animating = true;
  }
}
