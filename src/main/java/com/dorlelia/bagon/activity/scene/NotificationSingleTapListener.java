/*
 * Sends a click to the listener's onActionDeleteClicked, passing the notification row view and its
 * item; when the listener is null the click has no effect.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class NotificationSingleTapListener
  implements View.OnClickListener
{
  final NotificationActionItemView itemView;

  NotificationSingleTapListener(NotificationActionItemView itemView)
  {
    this.itemView = itemView;
  }

  public final void onClick(View view)
  {
    if (this.itemView.listener != null)
      this.itemView.listener.onActionDeleteClicked(this.itemView, this.itemView.item);
  }
}
