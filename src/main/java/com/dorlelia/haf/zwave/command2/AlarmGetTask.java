/*
 * Builds the alarm get frame: class byte -100, command 0x1, then the value of the AlarmType that
 * requestAlarm stored under "type".
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class AlarmGetTask extends WaitReport {

  final AlarmCommandClass owner;

  AlarmGetTask(AlarmCommandClass owner, Callback callback) {
    super(owner, callback);
    this.owner = owner;
  }

  @Override
  public final Frame attemptAgain() {
    AlarmType type = (AlarmType) getParam("type");
    Frame packet = new Frame(3);
    packet.putByte((byte) -100);
    packet.putByte((byte) 0x1);
    packet.putByte(type.getValue());

    return packet;
  }
}
