/*
 * Builds the two-byte sensor get frame, class 0x31 and command 0x4, with no type or scale.
 * requestSensorGet waits for the value report 0x5.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SensorGetTask extends WaitReport {

  final SensorMultilevelCommandClass owner;

  SensorGetTask(SensorMultilevelCommandClass owner, Callback callback) {
    super(owner, callback);
    this.owner = owner;
  }

  @Override
  public final Frame attemptAgain() {
    Frame packet = new Frame(2);
    packet.putByte((byte) 0x31);
    packet.putByte((byte) 0x4);

    return packet;
  }
}
