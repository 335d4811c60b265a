/*
 * Builds the two-byte command 8 frame of class -124 that sendWakeUpNoMore queues; it carries no
 * parameters, and no reply report is awaited for it.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class WakeUpNoMore extends WaitCommand
{
    final WakeUpCommandHandler handler;

    WakeUpNoMore(final WakeUpCommandHandler handler, final Callback callback)
    {
        super(handler, callback);
        this.handler = handler;
    }

    /** {@inheritDoc} */
    @Override
    public final Frame attemptAgain()
    {
        final Frame req = new Frame(2);
        req.putByte((byte) -124); // command class
        req.putByte((byte) 8); // command
        return req;
    }
}
