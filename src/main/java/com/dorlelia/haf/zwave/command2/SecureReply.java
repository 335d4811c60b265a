/*
 * Builds the four-byte command 20 frame that SecureCommandHandler.sendSecureReply queues: class
 * and command bytes, then the two caller bytes. The wrapped frame adds no bytes; its extras only
 * decide the request's extras.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SecureReply extends WaitCommand
{
    final SecureCommandHandler handler;
    final byte keyNumber;
    final byte mode;
    final Frame frame;

    SecureReply(final SecureCommandHandler handler, final Callback callback, final byte keyNumber, final byte mode,
            final Frame frame)
    {
        super(handler, callback);
        this.handler = handler;
        this.keyNumber = keyNumber;
        this.mode = mode;
        this.frame = frame;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        final Frame req = new Frame(4);
        req.putByte((byte) -122); // command class
        req.putByte((byte) 20); // command
        req.putByte(keyNumber);
        req.putByte(mode);
        // Same marking as in SecureFrame: "plain" when there is no "encrypted" extra, and "no crc"
        // when there is no "crc16" extra.
        if (!frame.hasExtra("encrypted"))
        {
            req.putExtra("plain", true);
        }
        if (!frame.hasExtra("crc16"))
        {
            req.putExtra("no crc", true);
        }
        return req;
    }
}
