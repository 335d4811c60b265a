/*
 * Builds the two-byte supported-sensors get frame, class 0x31 and command 0x1.
 * requestSupportedSensors waits for the bitmask reply, report 0x2.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SupportedSensorsGetTask extends WaitReport {

  final SensorMultilevelCommandClass owner;

  SupportedSensorsGetTask(SensorMultilevelCommandClass owner, Callback callback) {
    super(owner, callback);
    this.owner = owner;
  }

  @Override
  public final Frame attemptAgain() {
    Frame packet = new Frame(2);
    packet.putByte((byte) 0x31);
    packet.putByte((byte) 0x1);

    return packet;
  }
}
