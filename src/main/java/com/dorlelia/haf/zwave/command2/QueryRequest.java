/*
 * Builds a bare two-byte frame, command class -123 and command 5, with no payload and no
 * encryption or CRC extras.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class QueryRequest extends WaitReport
{
    QueryRequest(AssociationCommand owner, Callback callback)
    {
        super(owner, callback);
        this.owner = owner;

    }

    @Override
    public final Frame attemptAgain()
    {
        Frame cmd = new Frame(2);
        cmd.putByte((byte) -123);
        cmd.putByte((byte) 5);
        return cmd;
    }

    private final AssociationCommand owner;
}
