/*
 * Builds the nine-byte clock set request that ClockCommandHandler.sendClock queues. The class and
 * command bytes come first, then the seven date and time values that sendClock stored as
 * parameters, in the same order.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class ClockSet extends WaitCommand
{
    final ClockCommandHandler clock;

    ClockSet(final ClockCommandHandler clock, final Callback callback)
    {
        super(clock, callback);
        this.clock = clock;
    }

    @Override
    public final Frame attemptAgain()
    {
        // Each parameter must already be set as an Integer, as sendClock does; a missing one
        // unboxes null and throws NullPointerException.
        final int year1 = (Integer) getParam("year1");
        final int year2 = (Integer) getParam("year2");
        final int month = (Integer) getParam("month");
        final int day = (Integer) getParam("day");
        final int hourUTC = (Integer) getParam("hourUTC");
        final int minuteUTC = (Integer) getParam("minuteUTC");
        final int secondUTC = (Integer) getParam("secondUTC");

        final Frame req = new Frame(9);
        req.putByte((byte) -117); // command class
        req.putByte((byte) 1); // command
        // Each value is cast to byte, keeping only its low eight bits, so 300 would be sent as 44.
        req.putByte((byte) year1);
        req.putByte((byte) year2);
        req.putByte((byte) month);
        req.putByte((byte) day);
        req.putByte((byte) hourUTC);
        req.putByte((byte) minuteUTC);
        req.putByte((byte) secondUTC);
        return req;
    }
}
