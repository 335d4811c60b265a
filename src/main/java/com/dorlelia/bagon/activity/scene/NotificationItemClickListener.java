/*
 * Passes a click on a notification action row to the row's listener as onActionClicked with the
 * row's item, and does nothing when no listener is set.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class NotificationItemClickListener
  implements View.OnClickListener
{
  final NotificationActionItemView itemView;

  NotificationItemClickListener(NotificationActionItemView itemView)
  {
    this.itemView = itemView;
  }

  public final void onClick(View view)
  {
    if (this.itemView.listener != null)
      this.itemView.listener.onActionClicked(this.itemView.item);
  }
}
