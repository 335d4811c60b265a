package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Step that waits 2 s on the callback's handler and then calls the owner's onError.
 */
final class DelayedRefreshTask extends TaskStep {
  final UserCodeDevice owner;

  DelayedRefreshTask(UserCodeDevice paramUserCodeDevice, String paramString) {
    super(paramString);
    this.owner = paramUserCodeDevice;
  }

  @Override
  public final void execute(TaskChain paramTaskChain, Callback paramCallback) {
    // The callback is never finished here; only the delayed onError follows.
    paramCallback.getHandler().postDelayed(new DelayedRefreshRunnable(this), 2000L);
  }
}
