/*
 * Requests a notification of one type. Each call builds a five-byte frame: class 0x71, command
 * 0x04, a zero flags byte, the type's byte value and a mode byte fixed at 2. The owner waits for
 * the 0x05 report.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class NotificationGetRequest extends WaitReport {
    final NotificationCommandClass owner;
    final byte flags;
    final NotificationType type;
    final byte mode;

    NotificationGetRequest(NotificationCommandClass owner, Callback c,
                           NotificationType tp) {
        super(owner, c);
        this.owner = owner;
        this.flags = 0;
        this.type = tp;
        this.mode = 2;
    }

    @Override
    public final Frame attemptAgain() {
        Frame a = new Frame(5);
        a.putByte((byte) 0x71);
        a.putByte((byte) 0x04);
        a.putByte(flags);
        a.putByte(type.value);
        a.putByte(mode);
        return a;
    }
}
