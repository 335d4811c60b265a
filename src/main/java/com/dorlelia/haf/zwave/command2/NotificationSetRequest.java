package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

/**
 * Notification set (class 0x71, command 0x06): turns the reports of one notification type on
 * (0xFF) or off (0x00).
 */
final class NotificationSetRequest extends WaitCommand {
    final NotificationType type;
    final boolean on;

    NotificationSetRequest(NotificationCommandClass owner, Callback c, NotificationType type, boolean on) {
        super(owner, c);
        this.type = type;
        this.on = on;
    }

    @Override
    public final Frame attemptAgain() {
        Frame a = new Frame(4);
        a.putByte((byte) 0x71);
        a.putByte((byte) 0x06);
        a.putByte(type.value);
        a.putByte(on ? (byte) 0xFF : (byte) 0x00);
        return a;
    }
}
