package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class NotificationToggleClickListener
  implements View.OnClickListener
{
  final NotificationActionItemView itemView;

  NotificationToggleClickListener(NotificationActionItemView paramNotificationActionItemView)
  {
    this.itemView = paramNotificationActionItemView;
  }

  /**
   * A shown row collapses. A hidden row first tells the listener it is expanding, then shows its
   * actions.
   */
  public final void onClick(View paramView)
  {
    if (this.itemView.isShown)
    {
      this.itemView.collapse();
      return;
    }
    if (this.itemView.listener != null)
      this.itemView.listener.onActionSingleTap();
    this.itemView.showActions();
  }
}
