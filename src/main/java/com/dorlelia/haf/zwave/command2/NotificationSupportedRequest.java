/*
 * Asks which notification types a node supports. Each call builds a fresh two-byte frame of class
 * 0x71 and command 0x07, which the owner answers by waiting for the 0x08 report.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class NotificationSupportedRequest extends WaitReport {
    final NotificationCommandClass owner;

    NotificationSupportedRequest(NotificationCommandClass owner, Callback c) {
        super(owner, c);
        this.owner = owner;
    }

    @Override
    public final Frame attemptAgain() {
        Frame a = new Frame(2);
        a.putByte((byte) 0x71);
        a.putByte((byte) 0x07);
        return a;
    }
}
