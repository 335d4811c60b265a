/*
 * Toggles a notification action row: a shown row collapses; a hidden one first calls
 * onActionSingleTap on the listener, if any, and then shows its actions.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class NotificationToggleClickListener
  implements View.OnClickListener
{
  final NotificationActionItemView itemView;

  NotificationToggleClickListener(NotificationActionItemView itemView)
  {
    this.itemView = itemView;
  }

  public final void onClick(View view)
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
