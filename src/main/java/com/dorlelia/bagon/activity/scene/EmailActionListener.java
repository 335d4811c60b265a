package com.dorlelia.bagon.activity.scene;

import android.view.View;

import com.dorlelia.bagon.scene.Action;

/**
 * Receives clicks and expand events from an email action row.
 */
public abstract interface EmailActionListener
{
  public abstract void onActionViewClick(View paramView, Action paramAction);

  public abstract void onActionClick(Action paramAction);

  public abstract void onExpand();
}
