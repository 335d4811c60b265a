/*
 * Follows a successful Zct110 switch set with a re-fetch of the device state 3000 ms later, posted
 * on this callback's handler.
 */
package com.dorlelia.haf.zwave.node.remotec;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class SwitchSetCallback extends Callback {
  final SwitchHandler switchHandler;

  SwitchSetCallback(SwitchHandler switchHandler, Handler handler, String name) {
    super(handler, name, null);
    this.switchHandler = switchHandler;
  }

  @Override
  public final void onSuccess() {
    Handler handler = getHandler();
    // With no handler nothing is posted, so no follow-up query happens.
    if (handler != null)
      handler.postDelayed(new QueryAfterSetRunnable(this), 3000);
  }
}
