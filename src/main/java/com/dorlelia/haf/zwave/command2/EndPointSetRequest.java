/*
 * Requests end point data from class 0x98. Each call builds a fresh two-byte frame of class 0x98
 * and command 0x02, which the owner answers by waiting for the 0x03 report.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class EndPointSetRequest extends WaitReport {
    final EndPointSetCommandClass owner;

    EndPointSetRequest(EndPointSetCommandClass owner, Callback c) {
        super(owner, c);
        this.owner = owner;
    }

    @Override
    public final Frame attemptAgain() {
        Frame a = new Frame(2);
        a.putByte((byte) 0x98);
        a.putByte((byte) 0x02);
        return a;
    }
}
