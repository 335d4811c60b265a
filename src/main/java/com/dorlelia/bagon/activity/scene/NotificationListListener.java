package com.dorlelia.bagon.activity.scene;

import android.view.View;

import java.util.ArrayList;

/**
 * Receives list changes, deletes and single taps from a notification list.
 */
public abstract interface NotificationListListener
{
  public abstract void onListChanged(ArrayList paramArrayList);

  public abstract void onDelete(View paramView);

  public abstract void onSingleTap(View paramView);
}
