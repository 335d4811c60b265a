/*
 * Builds the parameter set frame: class 112, command 4, the parameter number, a size byte, then
 * the value bytes.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class ParamSetRequest extends WaitCommand {
    final ParamCommand owner;
    final boolean withLength;

    ParamSetRequest(ParamCommand paramCommand, Callback callback, boolean withLength) {
        super(paramCommand, callback);
        this.owner = paramCommand;
        this.withLength = withLength;
    }

    @Override
    public final Frame attemptAgain() {
        int length;
        byte byteValue = (Byte) getParam("param");
        byte[] obj = (byte[]) getParam("value");
        byte sizeByte;
        if (obj == null) {
            // With no value the size byte is 0x80, and the frame is just the four header bytes.
            sizeByte = (byte) -128;
            length = 4;
        } else {
            // withLength sets the high bit on the size: a two-byte value gives 2 + 128 = 130,
            // stored as 0x82, in a six-byte frame.
            sizeByte = this.withLength ? (byte) (obj.length + 128) : (byte) obj.length;
            length = obj.length + 4;
        }
        Frame frame = new Frame(length);
        frame.putByte((byte) 112);
        frame.putByte((byte) 4);
        frame.putByte(byteValue);
        frame.putByte(sizeByte);
        if (obj != null) {
            frame.putBytes(obj);
        }
        return frame;
    }
}
