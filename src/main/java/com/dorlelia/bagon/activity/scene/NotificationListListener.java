/*
 * Callback that receives a changed ArrayList of items, plus delete and single-tap events that each
 * carry a view.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

import java.util.ArrayList;

public abstract interface NotificationListListener
{
  public abstract void onListChanged(ArrayList items);

  public abstract void onDelete(View view);

  public abstract void onSingleTap(View view);
}
