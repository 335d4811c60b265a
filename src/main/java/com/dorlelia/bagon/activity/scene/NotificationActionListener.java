package com.dorlelia.bagon.activity.scene;

import android.view.View;

import com.dorlelia.bagon.scene.Trigger;

/**
 * Receives the clicks and single taps of the trigger rows of the scene detail screen.
 */
public abstract interface NotificationActionListener
{
  public abstract void onTriggerDeleteClicked(View view, Trigger trigger);

  public abstract void onTriggerClicked(Trigger trigger);

  public abstract void onSingleTap(View view);
}
