/*
 * Asks a multi-channel node for its end point count. Each call builds a fresh two-byte frame of
 * class 0x60 and command 0x07, with no parameters.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class EndPointCountRequest extends WaitReport {
    final MultiChannelCommandClass multiChannel;

    EndPointCountRequest(MultiChannelCommandClass multi, Callback c) {
        super(multi, c);
        this.multiChannel = multi;
    }

    @Override
    protected final Frame attemptAgain() {
        Frame a = new Frame(2);
        a.putByte((byte) 0x60);
        a.putByte((byte) 0x07);
        return a;
    }
}
