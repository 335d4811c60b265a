/*
 * Builds the class 50 command 1 get, with the requested unit code shifted into bits 3 and up of
 * the third byte. The "scale" param must hold a MeterUnit, which requestSensorScaled provides.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SensorScaledMessage extends WaitReport {
    final SensorCommand owner;

    SensorScaledMessage(SensorCommand command, Callback callback) {
        super(command, callback);
        owner = command;
    }

    @Override
    public final Frame attemptAgain()
    {
        MeterUnit scale = ((MeterUnit)getParam("scale"));
        // W, code 2, gives 0x10.
        byte scaleBits = (byte) (scale.getCode() << 3);
        Frame request = new Frame(3);
        request.putByte((byte) 50);
        request.putByte((byte) 1);
        request.putByte(scaleBits);
        return request;
    }
}
