package com.dorlelia.bagon.activity.scene;

/**
 * Reports when a toggle starts, ends or is cancelled.
 */
public abstract interface ToggleStateListener
{
  public abstract void onToggleStart();

  public abstract void onToggleEnd();

  public abstract void onToggleCancel();
}
