/*
 * Builds the four-byte scaled get frame: class 0x31, command 0x4, the "sensor" type value, then
 * the scale byte that requestScaledSensorGet has already shifted into bits 3 to 4.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SensorScaledGetTask extends WaitReport {

  final SensorMultilevelCommandClass owner;

  SensorScaledGetTask(SensorMultilevelCommandClass owner, Callback callback) {
    super(owner, callback);
    this.owner = owner;
  }

  @Override
  public final Frame attemptAgain() {
    SensorType type = (SensorType) getParam("sensor");
    int scale = (Integer) getParam("scale");

    Frame packet = new Frame(4);
    packet.putByte((byte) 0x31);
    packet.putByte((byte) 0x4);
    packet.putByte(type.getValue());
    packet.putByte((byte) scale);

    return packet;
  }
}
