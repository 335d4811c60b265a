/*
 * Mutable holder of one source and destination endpoint byte, written as two consecutive bytes by
 * EndpointPairRequest.
 */
package com.dorlelia.haf.zwave.command2;

public final class EndpointPair
{
    public EndpointPair(MultiChannelHandler owner)
    {
        this.owner = owner;
    }

    public byte source;

    public byte destination;

    private final MultiChannelHandler owner;
}
