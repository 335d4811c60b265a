/*
 * Passes a click to the row listener's onActionDeleteClicked with the row view and its item; with
 * a null listener the click is ignored.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class EmailSingleTapListener
  implements View.OnClickListener
{
  final EmailActionItemView itemView;

  EmailSingleTapListener(EmailActionItemView itemView)
  {
    this.itemView = itemView;
  }

  public final void onClick(View view)
  {
    if (this.itemView.listener != null)
      this.itemView.listener.onActionDeleteClicked(this.itemView, this.itemView.item);
  }
}
