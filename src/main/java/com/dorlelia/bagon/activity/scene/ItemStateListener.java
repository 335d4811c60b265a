package com.dorlelia.bagon.activity.scene;

/**
 * Trigger rows of the scene detail screen: collapse, leave edit mode, enter link or delete mode.
 */
public abstract interface ItemStateListener
{
  public abstract void collapse();

  public abstract void exitEditMode();

  public abstract void enterLinkMode();

  public abstract void enterDeleteMode();
}
