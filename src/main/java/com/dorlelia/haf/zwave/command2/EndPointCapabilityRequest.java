/*
 * Asks a multi-channel node about one end point. Each call builds a three-byte frame: class 0x60,
 * command 0x09 and the stored end point number.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class EndPointCapabilityRequest extends WaitReport {
    final MultiChannelCommandClass multiChannel;
    final byte endPoint;

    EndPointCapabilityRequest(MultiChannelCommandClass multi, Callback c, byte endPoint) {
        super(multi, c);
        this.multiChannel = multi;
        this.endPoint = endPoint;
    }

    @Override
    protected final Frame attemptAgain() {
        Frame a = new Frame(3);
        a.putByte((byte) 0x60);
        a.putByte((byte) 0x09);
        a.putByte(endPoint);
        return a;
    }
}
