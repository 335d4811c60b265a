/*
 * A chain step that waits 2000 ms on the callback's handler and then calls the device's onError;
 * it never calls finish or fail on the callback itself.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DelayedRefreshTask extends TaskStep {
  final UserCodeDevice owner;

  DelayedRefreshTask(UserCodeDevice device, String name) {
    super(name);
    this.owner = device;
  }

  @Override
  public final void execute(TaskChain chain, Callback callback) {
    callback.getHandler().postDelayed(new DelayedRefreshRunnable(this), 2000L);
  }
}
