/*
 * Builds a command class 89, command 4 frame listing endpoint ranges behind a header byte that
 * packs two flags and the range count. It mirrors the send frame's encryption and CRC markers;
 * MultiChannelHandler.sendEndpointRanges enqueues it.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class EndpointRangeRequest extends WaitCommand
{
    EndpointRangeRequest(MultiChannelHandler owner, Callback callback, EndpointRange[] endpointRanges, boolean multiple, Frame sendFrame)
    {
        super(owner, callback);
        this.owner = owner;

        this.ranges = endpointRanges;
        this.multiple = multiple;
        // Fixed false, so bit 6 of the header byte is never set.
        this.reserved = false;
        this.frame = sendFrame;
    }

    @Override
    public final Frame attemptAgain()
    {
        // Three header bytes plus seven per range (endpoint, zero, count short, zero, zero short):
        // two ranges give 2*7+3 = 17.
        Frame cmd = new Frame(ranges.length * 7 + 3);
        cmd.putByte((byte) 89);
        cmd.putByte((byte) 4);
        // Bit 7 is multiple, bit 6 reserved, low bits the range count; the count is not masked, so
        // 64 or more ranges reach the flag bits. Example: multiple with 3 ranges gives 0x80|3 =
        // 0x83.
        cmd.putByte((byte) (((multiple ? 0x1 : 0x0) << 7) | ((reserved ? 0x1 : 0x0) << 6) | ranges.length));
        for (EndpointRange range : ranges)
        {
            cmd.putByte(range.endpoint);
            cmd.putByte((byte) 0);
            cmd.putShort(range.count);
            cmd.putByte((byte) 0);
            cmd.putShort((short) 0);
        }

        // the frame may be marked encrypted but if not we must remember to send it as standard
        if (!frame.hasExtra("encrypted"))
            cmd.putExtra("plain", true);
        if (!frame.hasExtra("crc16"))
            cmd.putExtra("no crc", true);

        return cmd;
    }

    private final MultiChannelHandler owner;

    private final EndpointRange[] ranges;

    private final boolean multiple;

    private final boolean reserved;

    private final Frame frame;
}
