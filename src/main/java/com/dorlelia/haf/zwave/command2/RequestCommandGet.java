/*
 * Builds the three-byte request, command 19 of class -122, carrying the key passed to
 * SecureCommandHandler.requestCommand. The handler then waits for command 20 of the same class as
 * the reply.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class RequestCommandGet extends WaitReport
{
    final SecureCommandHandler handler;

    RequestCommandGet(final SecureCommandHandler handler, final Callback callback)
    {
        super(handler, callback);
        this.handler = handler;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        final Frame req = new Frame(3);
        req.putByte((byte) -122); // command class
        req.putByte((byte) 19); // command
        // Read as a Byte, matching the byte that requestCommand stores under this name.
        req.putByte((Byte) getParam("request command"));
        return req;
    }
}
