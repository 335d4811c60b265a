/*
 * Builds the three-byte alarm get frame on each attempt: class 113, command 4, then the alarm type
 * byte.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class AlarmGetMessage extends WaitReport {
    final AlarmCommand owner;

    AlarmGetMessage(AlarmCommand command, Callback callback) {
        super(command, callback);
        owner = command;
    }

    @Override
    public final Frame attemptAgain()
    {
        // The "alarmType" param must hold a Byte before the first attempt, because it is unboxed
        // here.
        byte typeBits = ((Byte)getParam("alarmType")).byteValue();
        Frame request = new Frame(3);
        request.putByte((byte) 113);
        request.putByte((byte) 4);
        request.putByte(typeBits);
        return request;
    }
}
