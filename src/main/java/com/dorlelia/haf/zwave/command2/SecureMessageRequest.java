/*
 * Wraps caller bytes as -104, 3, 0, payload, 0xef, making the frame 4 bytes longer than the
 * payload; sendSecureMessage queues it with two retries.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SecureMessageRequest extends WaitCommand {
    final SecureCommandClass owner;
    final byte[] payload;

    SecureMessageRequest(SecureCommandClass owner, Callback callback, byte[] packet) {
        super(owner, callback);

        this.owner = owner;
        payload = packet;
    }

    @Override
    public final Frame attemptAgain() {
        Frame frame = new Frame(payload.length + 4);
        frame.putByte((byte) -104);
        frame.putByte((byte) 3);
        frame.putByte((byte) 0);
        frame.putBytes(payload);
        // 0xef is the -17 byte that recordSupportedCommands stops at.
        frame.putByte((byte) 0xef);

        frame.putExtra("encapsulation", Boolean.valueOf(true));
        return frame;
    }
}
