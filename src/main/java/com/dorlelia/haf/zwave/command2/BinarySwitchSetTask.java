/*
 * Builds the switch set frame: class 0x25, command 0x1, then 0xFF to turn on or 0x00 to turn off,
 * based on the "turnOn" value from setBinarySwitch.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class BinarySwitchSetTask extends WaitCommand {

  final BinarySwitchCommandClass owner;

  BinarySwitchSetTask(BinarySwitchCommandClass owner, Callback callback) {
    super(owner, callback);
    this.owner = owner;
  }

  @Override
  public final Frame attemptAgain() {
    boolean turnOn = (Boolean) getParam("turnOn");
    Frame packet = new Frame(3);
    packet.putByte((byte) 0x25);
    packet.putByte((byte) 0x1);
    packet.putByte(turnOn ? (byte) 0xFF : (byte) 0x00);

    return packet;
  }
}
