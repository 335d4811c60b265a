/*
 * Runnable posted after a successful switch set. It asks the Zct110 to fetch its state again,
 * reusing the set callback's handler for the new query callback.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;

final class QueryAfterSetRunnable implements Runnable {
  final SwitchSetCallback callback;

  QueryAfterSetRunnable(SwitchSetCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    this.callback.switchHandler.device.fetch(
        new Callback(this.callback.getHandler(), "query after set", null));
  }
}
