/*
 * Queued by MultilevelSwitch.requestReport: builds a fresh frame of class 38 and command 2 on each
 * attemptAgain call; the awaited reply is command 3.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class MultilevelGetRequest extends WaitReport {

    MultilevelGetRequest(final MultilevelSwitch owner,
            final Callback cb) {
        super(owner, cb);
    }

    @Override
    public final Frame attemptAgain() {
        final Frame frame = new Frame(2);
        frame.putByte((byte) 38);
        frame.putByte((byte) 2);
        return frame;
    }

}
