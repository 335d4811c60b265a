/*
 * Callback for a bridge's remote registration; on success it starts the manager's lifecycle
 * listener, which must already be set.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class RegisterBridgeTask
  extends Callback
{
  final HueManager manager;
  
  RegisterBridgeTask(HueManager manager, Handler handler, String name)
  {
    super(handler, name, null);
    this.manager = manager;
  }
  
  @Override
  public final void onSuccess()
  {
    this.manager.listener.start();
  }
}
