package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.CommandSink;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * Handles frames of command class -117 and passes every other class or command to the base class.
 */
public final class ClockCommandHandler extends EndPointCommandClass
{
    private CommandSink listener;

    public ClockCommandHandler(final ProgramCommands commands, final CommandQueue queue, final byte homeID,
            final boolean isSecure, final NodeStateListener nodeState)
    {
        super(commands, queue, homeID, isSecure, nodeState);
    }

    /* Protected Methods */

    @Override
    protected final CommandResult handleWaitReport(final Frame trans, final WaitReport request)
    {
        // -117 is the signed byte form of 0x8B.
        if (trans.getCommandClass() != -117)
        {
            /* other command classes */
            return super.handleWaitReport(trans, request);
        }

        /* get the command */

        switch (trans.getCommand())
        {
        // A report finishes the waiting request whether or not its data is long enough to read.
        case 3:
            /* report */
            normalizeTimeBytes(trans.getData());
            request.finish();
            break;
        default:
            return super.handleWaitReport(trans, request);
        }
        // The report is consumed here and the base class does not see it.
        return new CommandResult(null);
    }

    @Override
    public final CommandResult handleRequest(final Frame trans)
    {
        if (trans.getCommandClass() != -117)
        {
            /* other command classes */
            return super.handleRequest(trans);
        }

        /* get the command */

        switch (trans.getCommand())
        {
        // An unsolicited report is consumed the same way but finishes no request.
        case 3:
            /* report */
            normalizeTimeBytes(trans.getData());
            break;
        default:
            return super.handleRequest(trans);
        }
        return new CommandResult(null);
    }

    /* Public Methods */

    /**
     * Set the listener to handle events
     */
    public final void setListener(final CommandSink listener)
    {
        this.listener = listener;
    }

    /**
     * Sends a set request with the given date and UTC time.
     * 
     * @param year1
     *            first byte of the year
     * @param year2
     *            second byte of the year
     * @param month
     *            the month
     * @param day
     *            the day of the month
     * @param hourUTC
     *            the hour (UTC)
     * @param minuteUTC
     *            the minute (UTC)
     * @param secondUTC
     *            the second (UTC)
     * @param callback
     *            the callback for the outcome of the request
     */
    public final void sendClock(final int year1, final int year2, final int month, final int day, final int hourUTC,
            final int minuteUTC, final int secondUTC, final Callback callback)
    {
        // The year arrives as two separate bytes and is sent unchanged.
        final WaitCommand command = new ClockSet(this, callback);
        command.setParam("year1", year1);
        command.setParam("year2", year2);
        command.setParam("month", month);
        command.setParam("day", day);
        command.setParam("hourUTC", hourUTC);
        command.setParam("minuteUTC", minuteUTC);
        command.setParam("secondUTC", secondUTC);
        // Up to two retries, each built again by ClockSet.attemptAgain.
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        command.enqueue();
    }

    /* Utilities */

    private static void normalizeTimeBytes(final byte[] bytes)
    {
        // Reads only when the data holds at least nine bytes; the result is not kept.
        if (bytes.length >= 9)
        {
            ByteUtils.readSigned(bytes, 2, 2);
        }
    }
}
