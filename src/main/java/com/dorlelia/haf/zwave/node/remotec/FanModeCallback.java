/*
 * Continues a Zfm20 step after a fan-mode query. On success it passes the stored supported-mode
 * list and the outer callback to fetchChannels. On failure it hands the result code to that outer
 * callback.
 */
package com.dorlelia.haf.zwave.node.remotec;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import java.util.ArrayList;

final class FanModeCallback extends Callback {
  final Zfm20 device;

  FanModeCallback(Zfm20 device, Handler handler, String name, Object[] data) {
    super(handler, name, data);
    this.device = device;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void onSuccess() {
    Callback callback = (Callback) getArgument();
    // Argument 1 holds the mode list as a raw ArrayList, hence the unchecked suppression.
    ArrayList supportedModes = (ArrayList) getArg(1);
    this.device.fetchChannels(supportedModes, callback);
  }

  @Override
  public final void onFailure(int result) {
    ((Callback) getArgument()).fail(result);
  }
}
