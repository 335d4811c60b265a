/*
 * Builds the two-byte request, command 9 of class -124, that requestWakeUpIntervals queues; the
 * reply it waits for is command 10, decoded by handleWakeUpIntervals.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class WakeUpIntervalsGet extends WaitReport
{
    final WakeUpCommandHandler handler;

    WakeUpIntervalsGet(final WakeUpCommandHandler handler, final Callback callback)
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
        req.putByte((byte) 9); // command
        return req;
    }
}
