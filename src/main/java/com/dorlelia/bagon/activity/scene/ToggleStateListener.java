package com.dorlelia.bagon.activity.scene;

/**
 * Action rows of the scene detail screen: collapse, leave edit mode, enter delete mode.
 */
public abstract interface ToggleStateListener
{
  public abstract void collapse();

  public abstract void exitEditMode();

  public abstract void enterDeleteMode();
}
