package com.dorlelia.bagon.activity.scene;

import android.view.View;

import com.dorlelia.bagon.scene.Action;

/**
 * Receives the clicks of the action rows (device, email, notification) of the scene detail screen.
 */
public abstract interface EmailActionListener
{
  public abstract void onActionDeleteClicked(View view, Action action);

  public abstract void onActionClicked(Action action);

  public abstract void onActionSingleTap();
}
