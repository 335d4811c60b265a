/*
 * A handler-bound Callback that keeps its controller node and does nothing on success; it passes
 * null as the third argument to super.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class HandlerCallbackTask extends Callback {
  final ZwaveControllerNode owner;

  HandlerCallbackTask(ZwaveControllerNode node, Handler handler, String name) {
    super(handler, name, null);
    owner = node;
  }

  @Override
  public final void onSuccess() {}
}
