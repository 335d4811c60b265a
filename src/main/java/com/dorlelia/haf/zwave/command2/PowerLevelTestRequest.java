/*
 * Builds a six-byte frame of class 0x73 and command 0x06: endPoint, level and a two-byte value. It
 * takes the same plain and no crc extras from the options frame as the set request.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class PowerLevelTestRequest extends WaitCommand {
    final PowerLevelCommandClass owner;
    final byte endPoint;
    final byte level;
    final short value;
    final Frame options;

    /**
     * The encFrame argument is kept as options and must be non-null, since attemptAgain reads its
     * extras on every call.
     */
    PowerLevelTestRequest(PowerLevelCommandClass owner, Callback c,
                          byte endPoint, byte level, short value, Frame encFrame) {
        super(owner, c);
        this.owner = owner;
        this.endPoint = endPoint;
        this.level = level;
        this.value = value;
        this.options = encFrame;
    }

    @Override
    public final Frame attemptAgain() {
        Frame ftx = new Frame(6);
        ftx.putByte((byte) 0x73);
        ftx.putByte((byte) 0x06);
        ftx.putByte(endPoint);
        ftx.putByte(level);
        ftx.putShort(value);
        // update encryption based on options
        if (!options.hasExtra("encrypted")) {
            ftx.putExtra("plain", Boolean.valueOf(true));
        }
        if (!options.hasExtra("crc16")) {
            ftx.putExtra("no crc", Boolean.valueOf(true));
        }
        return ftx;
    }
}
