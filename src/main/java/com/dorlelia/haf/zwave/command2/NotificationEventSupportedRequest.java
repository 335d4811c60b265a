/*
 * Asks which events a notification type supports. Each call builds a four-byte frame: class 0x71,
 * command 0x06, the type's byte value and a flags byte fixed at -1, which is sent as 0xff.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class NotificationEventSupportedRequest extends WaitCommand {
    final NotificationCommandClass owner;
    final NotificationType type;
    final byte flags;

    NotificationEventSupportedRequest(NotificationCommandClass owner,
                                      Callback c, NotificationType tp) {
        super(owner, c);
        this.owner = owner;
        this.type = tp;
        this.flags = -1;
    }

    @Override
    public final Frame attemptAgain() {
        Frame a = new Frame(4);
        a.putByte((byte) 0x71);
        a.putByte((byte) 0x06);
        a.putByte(type.value);
        a.putByte(flags);
        return a;
    }
}
