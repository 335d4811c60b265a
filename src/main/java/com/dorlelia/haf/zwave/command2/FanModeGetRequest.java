/*
 * Queued by requestFanModeReport: builds a fresh frame of class 68 and command 2 on each
 * attemptAgain call; the awaited reply is command 3.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class FanModeGetRequest extends WaitReport {

    FanModeGetRequest(final FanModeCommand owner,
            final Callback cb) {
        super(owner, cb);
    }

    @Override
    public final Frame attemptAgain() {
        final Frame frame = new Frame(2);
        frame.putByte((byte) 68);
        frame.putByte((byte) 2);
        return frame;
    }

}
