/*
 * Mutable pair of an endpoint byte and a 16-bit count, written by EndpointRangeRequest as one
 * seven-byte entry.
 */
package com.dorlelia.haf.zwave.command2;

public final class EndpointRange
{
    public EndpointRange(MultiChannelHandler owner)
    {
        this.owner = owner;
    }

    public byte endpoint;

    public short count;

    private final MultiChannelHandler owner;
}
