/*
 * Builds a command class -123, command 4 frame with a caller-chosen sub-command byte followed by
 * the payload. Unlike the variants that take a send frame, it sets no "plain" or "no crc" extras.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class PayloadRequest extends WaitCommand
{
    PayloadRequest(AssociationCommand owner, Callback callback, byte[] payload, byte subCommand)
    {
        super(owner, callback);
        this.owner = owner;

        this.payload = payload;
        this.subCommand = subCommand;
    }

    @Override
    public final Frame attemptAgain()
    {
        // Payload must be non-null, since its length sizes the frame; an empty payload leaves just
        // the three header bytes.
        Frame cmd = new Frame(payload.length + 3);
        cmd.putByte((byte) -123);
        cmd.putByte((byte) 4);
        cmd.putByte(subCommand);
        if (payload.length > 0)
        {
            cmd.putBytes(payload);
        }
        return cmd;
    }

    private final AssociationCommand owner;

    private final byte[] payload;

    private final byte subCommand;
}
