/*
 * Builds a three-byte frame for command class -123, command 6, with the channel byte fixed at 1.
 * The given send frame is read only for its markers: when "encrypted" or "crc16" is missing,
 * "plain" or "no crc" is set.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class ChannelStatusRequest extends WaitCommand
{
    ChannelStatusRequest(AssociationCommand owner, Callback callback, Frame sendFrame)
    {
        super(owner, callback);
        this.owner = owner;

        // Set to 1 here and never changed, so every attempt sends channel 1.
        this.channel = 1;
        this.frame = sendFrame;
    }

    @Override
    public final Frame attemptAgain()
    {
        Frame cmd = new Frame(3);
        cmd.putByte((byte) -123);
        cmd.putByte((byte) 6);
        cmd.putByte(channel);

        // the frame may be marked encrypted but if not we must remember to send it as standard
        if (!frame.hasExtra("encrypted"))
            cmd.putExtra("plain", true);
        // A missing "crc16" extra on the send frame becomes "no crc" on this one.
        if (!frame.hasExtra("crc16"))
            cmd.putExtra("no crc", true);

        return cmd;
    }

    private final AssociationCommand owner;

    private final byte channel;

    private final Frame frame;
}
