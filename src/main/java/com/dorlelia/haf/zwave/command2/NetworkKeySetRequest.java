/*
 * Builds a two-byte frame of class -104 and command 7 on every attempt. The encapsulation extra
 * makes SecureCommandClass.sendCommand encrypt it rather than send it plain, and
 * requestNonceReport queues it.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class NetworkKeySetRequest extends WaitCommand {
    final SecureCommandClass owner;

    NetworkKeySetRequest(SecureCommandClass owner, Callback callback) {
        super(owner, callback);

        this.owner = owner;
    }

    @Override
    public final Frame attemptAgain() {
        Frame frame = new Frame(2);
        frame.putByte((byte) -104);
        frame.putByte((byte) 7);
        frame.putExtra("encapsulation", Boolean.valueOf(true));
        return frame;
    }
}
