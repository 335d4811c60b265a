/*
 * Forwards on/off requests for the Zfm20 device to its binary switch command class, mapping ON to
 * true and every other state to false.
 */
package com.dorlelia.haf.zwave.node.remotec;

import android.os.Handler;

import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;

final class BinarySwitchHandler extends StateListener {
  final Zfm20 device;

  private BinarySwitchCommandClass binarySwitch;

  public BinarySwitchHandler(Zfm20 device, BinarySwitchCommandClass binarySwitch) {
    this.device = device;
    this.binarySwitch = binarySwitch;
  }

  @Override
  public final void setState(OnOffState value) {
    // The callback is tied to a Handler on the calling thread's Looper, which that thread must
    // have, and it carries no data.
    binarySwitch.setBinarySwitch(value == OnOffState.ON, new Callback(new Handler(),
        "set Switch Binary", null));
  }

}
