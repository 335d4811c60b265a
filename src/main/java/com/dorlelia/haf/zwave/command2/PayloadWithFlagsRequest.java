/*
 * Builds a command class -123, command 3 frame with mode 1, flag 1 and a zero byte ahead of an
 * optional payload. It mirrors the send frame's encryption and CRC markers into the "plain" and
 * "no crc" extras.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class PayloadWithFlagsRequest extends WaitCommand
{
    PayloadWithFlagsRequest(AssociationCommand owner, Callback callback, byte[] payload, Frame sendFrame)
    {
        super(owner, callback);
        this.owner = owner;

        this.payload = payload;
        // Mode and flag are both fixed at 1 by this constructor.
        this.mode = 1;
        this.flag = 1;
        this.frame = sendFrame;
    }

    @Override
    public final Frame attemptAgain()
    {
        // A null payload is accepted: the frame is then just the five header bytes, while a 4-byte
        // payload gives 9.
        Frame cmd = new Frame(payload != null ? payload.length + 5 : 5);
        cmd.putByte((byte) -123);
        cmd.putByte((byte) 3);
        cmd.putByte(mode);
        cmd.putByte(flag);
        cmd.putByte((byte) 0);
        if (payload != null)
        {
            cmd.putBytes(payload);
        }

        // the frame may be marked encrypted but if not we must remember to send it as standard
        if (!frame.hasExtra("encrypted"))
            cmd.putExtra("plain", true);
        if (!frame.hasExtra("crc16"))
            cmd.putExtra("no crc", true);

        return cmd;
    }

    private final AssociationCommand owner;

    private final byte[] payload;

    private final byte mode;

    private final byte flag;

    private final Frame frame;
}
