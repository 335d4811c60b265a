/*
 * Builds the four-byte frame that this WaitCommand sends for a DoorLock: byte 34, byte 1, then
 * keyIndex and keyType. The only constructor sets both of those to zero, and every call builds a
 * new frame.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class CommandEncapsulationRequest extends WaitCommand {
	final DoorLock context;
    final byte keyIndex;
    final byte keyType;

    CommandEncapsulationRequest(DoorLock context, Callback callback) {
        super(context, callback);
        this.context = context;
        keyIndex = 0;
        keyType = 0;
    }

    @Override
    public final Frame attemptAgain() {
        Frame frame = new Frame(4);

        frame.putByte((byte) 34);
        frame.putByte((byte) 1);
        frame.putByte(keyIndex);
        frame.putByte(keyType);

        return frame;
    }
}
