/*
 * Builds a four-byte frame of class 0x73 and command 0x03 holding endPoint and level. Extras mark
 * it plain when the options frame lacks "encrypted", and no crc when it lacks "crc16".
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class PowerLevelSetRequest extends WaitCommand {
    final PowerLevelCommandClass owner;
    final byte endPoint;
    final byte level;
    final Frame options;

    PowerLevelSetRequest(PowerLevelCommandClass owner, Callback c,
                         byte endPoint, byte level, Frame options) {
        super(owner, c);
        this.owner = owner;
        this.endPoint = endPoint;
        this.level = level;
        this.options = options;
    }

    @Override
    public final Frame attemptAgain() {
        // A new frame is built on each call, so the extras are applied again every time. options
        // must be non-null.
        Frame request = new Frame(4);
        request.putByte((byte) 0x73);
        request.putByte((byte) 0x03);
        request.putByte(endPoint);
        request.putByte(level);
        // update encryption based on options
        if (!options.hasExtra("encrypted")) {
            request.putExtra("plain", Boolean.valueOf(true));
        }
        if (!options.hasExtra("crc16")) {
            request.putExtra("no crc", Boolean.valueOf(true));
        }
        return request;
    }
}
