/*
 * Wraps a raw payload in a command class 89, command 2 frame addressed to endpoint 1 and prefixed
 * by its length. It mirrors the send frame's encryption and CRC markers;
 * MultiChannelHandler.sendEncapsulated enqueues it.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class MultiChannelEncapRequest extends WaitCommand
{
    MultiChannelEncapRequest(MultiChannelHandler owner, Callback callback, byte[] payload, Frame sendFrame)
    {
        super(owner, callback);
        this.owner = owner;

        this.payload = payload;
        // Endpoint is fixed at 1; the constructor takes none.
        this.endpoint = 1;
        this.frame = sendFrame;
    }

    @Override
    public final Frame attemptAgain()
    {
        // Four header bytes before the payload: a 5-byte payload yields a 9-byte frame.
        Frame cmd = new Frame(payload.length + 4);
        cmd.putByte((byte) 89);
        cmd.putByte((byte) 2);
        cmd.putByte(endpoint);
        // The length is cast to byte, so a 200-byte payload is written as 0xC8.
        cmd.putByte((byte) payload.length);
        cmd.putBytes(payload);

        // the frame may be marked encrypted but if not we must remember to send it as standard
        if (!frame.hasExtra("encrypted"))
            cmd.putExtra("plain", true);
        if (!frame.hasExtra("crc16"))
            cmd.putExtra("no crc", true);

        return cmd;
    }

    private final MultiChannelHandler owner;

    private final byte[] payload;

    private final byte endpoint;

    private final Frame frame;
}
