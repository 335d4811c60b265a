/*
 * Builds the two-byte request, command 5 of class -124, that requestWakeUpNotification queues; the
 * reply it waits for is command 6.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class WakeUpIntervalGet extends WaitReport
{
    final WakeUpCommandHandler handler;

    WakeUpIntervalGet(final WakeUpCommandHandler handler, final Callback callback)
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
        req.putByte((byte) 5); // command
        return req;
    }
}
