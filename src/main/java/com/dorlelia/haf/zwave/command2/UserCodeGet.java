/*
 * Builds the three-byte request for one user code: class 99, command 2 and the identifier that
 * requestUserCode stored. The awaited reply is command 3.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class UserCodeGet extends WaitReport
{
    final UserCodeCommandHandler handler;

    UserCodeGet(final UserCodeCommandHandler handler, final Callback callback)
    {
        super(handler, callback);
        this.handler = handler;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        final int identifier = (Integer) getParam("identifier");
        final Frame req = new Frame(3);
        req.putByte((byte) 99); // command class
        req.putByte((byte) 2); // command
        // The cast keeps the low eight bits, so 300 is sent as 44.
        req.putByte((byte) identifier);
        return req;
    }
}
