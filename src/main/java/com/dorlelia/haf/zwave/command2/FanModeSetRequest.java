/*
 * Queued by setFanMode: writes class 68, command 1 and the byte value of the FanMode stored under
 * the mode param; a missing param throws NullPointerException.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class FanModeSetRequest extends WaitCommand {

    FanModeSetRequest(final FanModeCommand owner,
            final Callback cb) {
        super(owner, cb);
    }

    @Override
    public final Frame attemptAgain() {
        final FanMode fanMode = (FanMode) getParam("mode");
        final Frame frame = new Frame(3);
        frame.putByte((byte) 68);
        frame.putByte((byte) 1);
        frame.putByte(fanMode.value);
        return frame;
    }

}
