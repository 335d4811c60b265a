/*
 * Builds the two-byte supported-alarms get frame, class -100 and command 0x3, which
 * requestSupportedAlarmTypes queues to get report 0x4.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class AlarmSupportedGetTask extends WaitReport {

  final AlarmCommandClass owner;

  AlarmSupportedGetTask(AlarmCommandClass owner, Callback callback) {
    super(owner, callback);
    this.owner = owner;
  }

  @Override
  public final Frame attemptAgain() {
    Frame packet = new Frame(2);
    packet.putByte((byte) -100);
    packet.putByte((byte) 0x3);

    return packet;
  }
}
