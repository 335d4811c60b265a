/*
 * WaitReport whose frame is -104, 64, sent without CRC and without encapsulation. sendEncrypted
 * queues it with a -104/-128 report word, and handling that report stores pendingNonce.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class NonceRequest extends WaitReport {
    final SecureCommandClass owner;

    NonceRequest(SecureCommandClass owner, Callback callback) {
        super(owner, callback);

        this.owner = owner;
    }

    @Override
    public final Frame attemptAgain() {
        Frame frame = new Frame(2);
        frame.putByte((byte) -104);
        frame.putByte((byte) 64);
        frame.putExtra("no crc", Boolean.valueOf(true));
        return frame;
    }
}
