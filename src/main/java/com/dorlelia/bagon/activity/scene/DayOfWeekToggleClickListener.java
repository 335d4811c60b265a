/*
 * Click handler that inverts a day-of-week item's selection: a selected item gets
 * applySelection(false), an unselected one applySelection(true).
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class DayOfWeekToggleClickListener
  implements View.OnClickListener
{
  final DayOfWeekItemView itemView;

  DayOfWeekToggleClickListener(DayOfWeekItemView itemView)
  {
    this.itemView = itemView;
  }

  public final void onClick(View view)
  {
    if (this.itemView.selected)
    {
      this.itemView.applySelection(false);
      return;
    }
    this.itemView.applySelection(true);
  }
}
