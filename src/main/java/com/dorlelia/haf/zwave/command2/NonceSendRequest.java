/*
 * Sends the same bytes as NonceReportRequest, -104, 5, 0, but marked encapsulation instead of no
 * crc, so the frame passes through sendEncrypted. handleRequest queues it when a -104/8 request
 * has the low bit of byte 2 clear.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class NonceSendRequest extends WaitCommand {
    final SecureCommandClass owner;

    NonceSendRequest(SecureCommandClass owner, Callback callback) {
        super(owner, callback);

        this.owner = owner;
    }

    @Override
    public final Frame attemptAgain() {
        Frame frame = new Frame(3);
        frame.putByte((byte) -104);
        frame.putByte((byte) 5);
        frame.putByte((byte) 0);
        frame.putExtra("encapsulation", Boolean.valueOf(true));
        return frame;
    }
}
