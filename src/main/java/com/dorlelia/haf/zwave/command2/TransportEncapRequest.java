/*
 * Builds a nine-byte command class 94, command 2 frame with version 1, sequence 0, a zero reserved
 * byte and two window sizes of 256. It mirrors the send frame's encryption and CRC markers;
 * TransportHandler.sendTransportEncap enqueues it.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class TransportEncapRequest extends WaitCommand
{
    TransportEncapRequest(TransportHandler owner, Callback callback, Frame sendFrame)
    {
        super(owner, callback);
        this.owner = owner;

        this.version = 1;
        this.sequence = 0;
        this.reserved = 0;
        // 256 does not fit in a byte, so both windows are held and written as shorts.
        this.senderWindow = 256;
        this.receiverWindow = 256;
        this.frame = sendFrame;
    }

    @Override
    public final Frame attemptAgain()
    {
        // Nine bytes: class, command, version, sequence and reserved, then two shorts.
        Frame cmd = new Frame(9);
        cmd.putByte((byte) 94);
        cmd.putByte((byte) 2);
        cmd.putByte(version);
        cmd.putByte(sequence);
        cmd.putByte(reserved);
        cmd.putShort(senderWindow);
        cmd.putShort(receiverWindow);

        // the frame may be marked encrypted but if not we must remember to send it as standard
        if (!frame.hasExtra("encrypted"))
            cmd.putExtra("plain", true);
        if (!frame.hasExtra("crc16"))
            cmd.putExtra("no crc", true);

        return cmd;
    }

    private final TransportHandler owner;

    private final byte version;

    private final byte sequence;

    private final byte reserved;

    private final short senderWindow;

    private final short receiverWindow;

    private final Frame frame;
}
