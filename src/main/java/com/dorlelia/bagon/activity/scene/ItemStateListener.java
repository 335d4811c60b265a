package com.dorlelia.bagon.activity.scene;

/**
 * Reports when an item is opened, closed, edited or removed.
 */
public abstract interface ItemStateListener
{
  public abstract void onItemOpen();

  public abstract void onItemClose();

  public abstract void onItemEdit();

  public abstract void onItemRemove();
}
