/*
 * Builds a command class 89, command 6 frame from a control endpoint and an array of endpoint
 * pairs, mirroring the send frame's encryption and CRC markers.
 * MultiChannelHandler.sendEndpointPairs creates and enqueues it.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class EndpointPairRequest extends WaitCommand
{
    EndpointPairRequest(MultiChannelHandler owner, Callback callback, EndpointPair[] endpointPairs, byte controlEndpoint, Frame sendFrame)
    {
        super(owner, callback);
        this.owner = owner;

        this.pairs = endpointPairs;
        this.source = controlEndpoint;
        this.frame = sendFrame;
    }

    @Override
    public final Frame attemptAgain()
    {
        // Four header bytes (class, command, source, count) plus two per pair: three pairs give
        // 3*2+4 = 10 bytes.
        Frame cmd = new Frame(pairs.length * 2 + 4);
        cmd.putByte((byte) 89);
        cmd.putByte((byte) 6);
        cmd.putByte(source);
        // Holds the number of pair bytes, not pairs, cast to byte: 128 pairs give 256, which wraps
        // to 0.
        cmd.putByte((byte) (pairs.length * 2));
        for (EndpointPair pair : pairs)
        {
            cmd.putByte(pair.source);
            cmd.putByte(pair.destination);
        }

        // the frame may be marked encrypted but if not we must remember to send it as standard
        if (!frame.hasExtra("encrypted"))
            cmd.putExtra("plain", true);
        if (!frame.hasExtra("crc16"))
            cmd.putExtra("no crc", true);

        return cmd;
    }

    private final MultiChannelHandler owner;

    private final EndpointPair[] pairs;

    private final byte source;

    private final Frame frame;
}
