/*
 * Builds the association set request: a command class byte, command byte 1, the group id, then the
 * payload bytes. attemptAgain builds a new frame from the fields set at construction.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class AssociationSet extends WaitCommand
{
    final AssociationCommand handler;
    final byte[] payload;
    final byte groupId;

    AssociationSet(final AssociationCommand handler, final Callback callback, final byte[] payload, byte groupId)
    {
        super(handler, callback);
        this.handler = handler;
        this.payload = payload;
        this.groupId = groupId;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        // Capacity is three header bytes plus the payload, so a two-byte payload gives a five-byte
        // frame.
        Frame req = new Frame(3 + payload.length);
        req.putByte((byte) -123); // command class
        req.putByte((byte) 1); // command
        req.putByte(groupId);
        // An empty payload leaves the frame at the three header bytes.
        if (payload.length > 0)
        {
            req.putBytes(payload);
        }
        return req;
    }
}
