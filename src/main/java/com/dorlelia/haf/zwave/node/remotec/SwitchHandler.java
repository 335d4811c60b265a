/*
 * Takes on/off requests for the Zct110 and sends them as binary switch sets through switchChannel.
 * Each set uses a SwitchSetCallback, which schedules a state fetch after success.
 */
package com.dorlelia.haf.zwave.node.remotec;

import android.os.Handler;

import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.b.capability.StateListener;

final class SwitchHandler extends StateListener {
  final Zct110 device;

  private SwitchHandler(Zct110 device) {
    this.device = device;
  }

  SwitchHandler(Zct110 device, byte unused) {
    this(device);
  }

  @Override
  public final void setState(OnOffState on) {
    // new Handler() binds to the calling thread's Looper, which SwitchSetCallback later uses to
    // post the follow-up query.
    this.device.switchChannel.setBinarySwitch(on == OnOffState.ON, 
        new SwitchSetCallback(this, new Handler(), "set swtich"));
  }
}
