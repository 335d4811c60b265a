/*
 * Builds the two-byte class 50 command 3 frame. requestSensorValue pairs it with a wait for the
 * command 4 report listing supported units.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SensorSupportedMessage extends WaitReport {
    final SensorCommand owner;

    SensorSupportedMessage(SensorCommand command, Callback callback) {
        super(command, callback);
        owner = command;
    }

    @Override
    public final Frame attemptAgain()
    {
        Frame request = new Frame(2);
        request.putByte((byte) 50);
        request.putByte((byte) 3);
        return request;
    }
}
