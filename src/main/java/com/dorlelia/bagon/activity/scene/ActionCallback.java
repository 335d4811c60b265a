/*
 * Callback with a single run method taking no arguments and returning nothing.
 */
package com.dorlelia.bagon.activity.scene;

public abstract interface ActionCallback
{
  public abstract void run();
}
