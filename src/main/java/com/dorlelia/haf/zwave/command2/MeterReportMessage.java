package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class MeterReportMessage extends WaitCommand {
    final MeterCommand owner;
    final int fixedValue = 333;
    final int firstValue;
    final int secondValue;
    final Frame params;

    MeterReportMessage(MeterCommand command, Callback callback, int f, int s, Frame params) {
        super(command, callback);
        owner = command;
        firstValue = f;
        secondValue = s;
        this.params = params;
    }

    /**
     * Three 16-bit values follow the header, and each int is cut to its low 16 bits.
     */
    @Override
    public final Frame attemptAgain()
    {
        Frame request = new Frame(8);
        request.putByte((byte) 114);
        request.putByte((byte) 5);
        request.putShort((short) fixedValue);
        request.putShort((short) firstValue);
        request.putShort((short) secondValue);
        // When the triggering request was not encrypted or not CRC-wrapped, the reply is marked to
        // go out the same way.
        if (!params.hasExtra("encrypted")) request.putExtra("plain", true);
        if (!params.hasExtra("crc16")) request.putExtra("no crc", true);
        return request;
    }
}
