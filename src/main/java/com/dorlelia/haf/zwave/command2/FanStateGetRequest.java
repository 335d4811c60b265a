/*
 * Queued by requestSupportedModes: builds a fresh frame of class 68 and command 4 on each call;
 * the answer waited for is command 5.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class FanStateGetRequest extends WaitReport {

    FanStateGetRequest(final FanModeCommand owner,
            final Callback cb) {
        super(owner, cb);
    }

    @Override
    public final Frame attemptAgain() {
        final Frame frame = new Frame(2);
        frame.putByte((byte) 68);
        frame.putByte((byte) 4);
        return frame;
    }

}
