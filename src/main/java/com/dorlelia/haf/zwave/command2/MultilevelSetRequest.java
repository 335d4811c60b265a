/*
 * Queued by setLevel: writes class 38, command 1 and the level byte stored as a Byte under the
 * value param; a missing param fails when it is unboxed.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class MultilevelSetRequest extends WaitCommand {

    MultilevelSetRequest(final MultilevelSwitch owner,
            final Callback cb) {
        super(owner, cb);
    }

    @Override
    public final Frame attemptAgain() {
        final byte value = ((Byte) getParam("value")).byteValue();
        final Frame frame = new Frame(3);
        frame.putByte((byte) 38);
        frame.putByte((byte) 1);
        frame.putByte(value);
        return frame;
    }

}
