/*
 * Builds the two-byte binary sensor get frame, class 0x30 and command 0x2, which is answered by
 * report 0x3.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class BinarySensorGetTask extends WaitReport {

  final BinarySensorCommandClass owner;

  BinarySensorGetTask(BinarySensorCommandClass owner, Callback callback) {
    super(owner, callback);
    this.owner = owner;
  }

  @Override
  public final Frame attemptAgain() {
    Frame packet = new Frame(2);
    packet.putByte((byte) 0x30);
    packet.putByte((byte) 0x2);

    return packet;
  }
}
