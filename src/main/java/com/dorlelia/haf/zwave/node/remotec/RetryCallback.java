/*
 * Drives a countdown over Zrc80 scene configuration. Each success calls setSceneConf with the
 * level one lower, until level 1 finishes the outer callback. Any failure hands its code to that
 * outer callback.
 */
package com.dorlelia.haf.zwave.node.remotec;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class RetryCallback extends Callback {
  final Zrc80 device;

  RetryCallback(Zrc80 device, Handler handler, String name, Object[] data) {
    super(handler, name, data);
    this.device = device;
  }

  @Override
  public final void onSuccess() {
    Callback callback = (Callback) getArg(0);
    int level = (Byte) getArg(1);
    // continue with the next lower group until group 1 is done
    if (level > 1) {
      // If each call reports back here, level 8 leads to calls for 7, 6 and so on down to 1, and
      // the success after 1 finishes.
      this.device.setSceneConf((byte) (level - 1), callback);
    } else {
      callback.finish();
    }
  }

  @Override
  public final void onFailure(int result) {
    ((Callback) getArg(0)).fail(result);
  }
}
