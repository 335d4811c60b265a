/*
 * Builds the three-byte query for one sensor type: class 0x31, command 0x3 and the "sensor" value.
 * requestSensorByType waits for the reply, report 0x6.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SensorTypeGetTask extends WaitReport {

  final SensorMultilevelCommandClass owner;

  SensorTypeGetTask(SensorMultilevelCommandClass owner, Callback callback) {
    super(owner, callback);
    this.owner = owner;
  }

  @Override
  public final Frame attemptAgain() {
    SensorType type = (SensorType) getParam("sensor");

    Frame packet = new Frame(3);
    packet.putByte((byte) 0x31);
    packet.putByte((byte) 0x3);
    packet.putByte(type.getValue());

    return packet;
  }
}
