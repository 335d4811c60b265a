/*
 * Sends an on/off request for the wall switch as a basic set command through the BasicSetHandler
 * given at construction.
 */
package com.dorlelia.haf.zwave.node.remotec;

import android.os.Handler;

import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;

final class BasicSwitchHandler extends StateListener {

  final RemotecWallSwitch wallSwitch;

  private BasicSetHandler zwaveNode;

  public BasicSwitchHandler(RemotecWallSwitch wallSwitch, BasicSetHandler zwaveNode) {
    this.wallSwitch = wallSwitch;
    this.zwaveNode = zwaveNode;
  }

  @Override
  public final void setState(OnOffState value) {
    // ON sends 0xFF and every other state sends 0. new Handler() binds to the calling thread's
    // Looper, so setState needs a thread that has one.
    zwaveNode.sendBasicSet(
      value == OnOffState.ON ? (byte) 0xFF : 0,
      new Callback(new Handler(), "set basic", null));
  }
}
