/*
 * Builds the nine-byte command 18 frame that SecureCommandHandler.sendSecureFrame queues. The
 * three caller bytes follow the class and command bytes, then come the fixed bytes set in the
 * constructor. The wrapped frame adds no bytes: its extras only decide which extras the request
 * carries.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SecureFrame extends WaitCommand
{
    final SecureCommandHandler handler;
    final byte keyNumber;
    final byte mode;
    final byte type;
    final byte version;
    final byte reserved;
    final byte flagged;
    final Frame frame;

    SecureFrame(final SecureCommandHandler handler, final Callback callback, final byte keyNumber, final byte mode,
            final byte type, final Frame frame)
    {
        super(handler, callback);
        this.handler = handler;
        this.keyNumber = keyNumber;
        this.mode = mode;
        this.type = type;
        // Fixed values written after the three caller bytes: version 1, reserved 0 and flagged 1.
        this.version = 0x01;
        this.reserved = 0;
        this.flagged = (byte) 0x01;
        this.frame = frame;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        // Two header bytes, three caller bytes, three fixed bytes and a trailing zero fill the
        // nine bytes.
        final Frame req = new Frame(9);
        req.putByte((byte) -122); // command class
        req.putByte((byte) 18); // command
        req.putByte(keyNumber);
        req.putByte(mode);
        req.putByte(type);
        req.putByte(version);
        req.putByte(reserved);
        req.putByte(flagged);
        req.putByte((byte) 0);
        // The request is marked "plain" when the wrapped frame lacks an "encrypted" extra, and "no
        // crc" when it lacks "crc16"; a frame with both extras gets neither mark.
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
