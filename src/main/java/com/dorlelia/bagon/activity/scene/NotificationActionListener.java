package com.dorlelia.bagon.activity.scene;

import android.view.View;

import com.dorlelia.bagon.scene.Trigger;

/**
 * Receives clicks on trigger views and single taps from notification rows.
 */
public abstract interface NotificationActionListener
{
  public abstract void onTriggerViewClick(View paramView, Trigger paramTrigger);

  public abstract void onTriggerClick(Trigger paramTrigger);

  public abstract void onSingleTap(View paramView);
}
