/*
 * Builds the two-byte request, command 17 of class -122, that
 * SecureCommandHandler.requestSecurityStatus queues; the reply it waits for is command 18.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SecurityStatusGet extends WaitReport
{
    final SecureCommandHandler handler;

    SecurityStatusGet(final SecureCommandHandler handler, final Callback callback)
    {
        super(handler, callback);
        this.handler = handler;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        final Frame req = new Frame(2);
        req.putByte((byte) -122); // command class
        req.putByte((byte) 17); // command
        return req;
    }
}
