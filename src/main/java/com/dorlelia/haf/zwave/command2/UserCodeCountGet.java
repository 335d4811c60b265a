/*
 * Builds the two-byte count request, command 4 of class 99, that requestUserCodeCount queues; the
 * reply it waits for is command 5, decoded as a count.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class UserCodeCountGet extends WaitReport
{
    final UserCodeCommandHandler handler;

    UserCodeCountGet(final UserCodeCommandHandler handler, final Callback callback)
    {
        super(handler, callback);
        this.handler = handler;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        final Frame req = new Frame(2);
        req.putByte((byte) 99); // command class
        req.putByte((byte) 4); // command
        return req;
    }
}
