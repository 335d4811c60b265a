/*
 * Handles command class -124 for wake-up. As awaited reports, command 6 just finishes the request,
 * and command 10 is decoded into four interval values for the listener before finishing. As
 * requests the same two commands are consumed, and command 7 calls onTick. Other classes and
 * commands go to the superclass, and every queued command gets getEncryptionFlag() as its timeout
 * setting and a retry limit of two.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class WakeUpCommandHandler extends EndPointCommandClass
{
    private TimedHandler listener;

    public WakeUpCommandHandler(final ProgramCommands commands, final CommandQueue queue, final byte homeID,
            final boolean isSecure, final NodeStateListener nodeState)
    {
        super(commands, queue, homeID, isSecure, nodeState);
    }

    @Override
    protected final CommandResult handleWaitReport(final Frame trans, final WaitReport request)
    {
        if (trans.getCommandClass() != -124)
        {
            /* other command classes */
            return super.handleWaitReport(trans, request);
        }

        switch (trans.getCommand())
        {
        // Command 6 only ends the wait; its data is not decoded here.
        case 6:
        {
            request.finish();
            break;
        }
        case 10:
        {
            handleWakeUpIntervals(trans.getData());
            request.finish();
            break;
        }
        default:
            return super.handleWaitReport(trans, request);
        }
        return new CommandResult(null);
    }

    @Override
    public final CommandResult handleRequest(final Frame trans)
    {
        if (trans.getCommandClass() != -124)
        {
            /* other command classes */
            return super.handleRequest(trans);
        }

        switch (trans.getCommand())
        {
        // A command 6 request is consumed with no action.
        case 6:
        {
            break;
        }
        case 10:
        {
            handleWakeUpIntervals(trans.getData());
            break;
        }
        // Command 7 is handled only as a request; arriving while a report is awaited, it goes to
        // the superclass instead.
        case 7:
        {
            if (listener != null)
            {
                listener.onTick();
            }
            break;
        }
        default:
            return super.handleRequest(trans);
        }
        return new CommandResult(null);
    }

    /* Utilities */
    private void handleWakeUpIntervals(final byte[] data)
    {
        // Four three-byte fields starting at index 2 end at index 13, so 14 bytes are needed; with
        // no listener nothing is read.
        if (data.length >= 3 + 11 && listener != null)
        {
            final int minimum = ByteUtils.readUnsigned(data, 2, 3);
            final int maximum = ByteUtils.readUnsigned(data, 5, 3);
            final int defaultInterval = ByteUtils.readUnsigned(data, 8, 3);
            final int step = ByteUtils.readUnsigned(data, 11, 3);
            listener.handleTimed(minimum, maximum, defaultInterval, step);
        }
    }

    /* Public Methods */

    /**
     * Set the listener for asynchronous timed events
     */
    public final void setListener(final TimedHandler listener)
    {
        this.listener = listener;
    }

    /**
     * @Method: setWakeUpInterval
     * @Description: This function sets the interval at which the device will wake up.
     * @param interval
     *            : Define the time between Wake Up Notifications
     * @param callback
     *            Action to do after the command is sent.
     */
    public final void setWakeUpInterval(final int interval, final Callback callback)
    {
        WaitCommand command = new WakeUpIntervalSet(this, callback);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        command.setParam("interval", interval);
        command.enqueue();
    }

    /**
     * Requests the wake up interval report.
     * 
     * @param callback
     *            Action to do after the command is sent.
     */
    public final void requestWakeUpNotification(final Callback callback)
    {
        // Sends command 5 and waits for command 6, which ends the request without its data being
        // read.
        final WaitReport command = new WakeUpIntervalGet(this, callback);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        command.setParam("waitReport", makeWord((byte) -124, (byte) 6));
        command.enqueue();
    }

    /**
     * Queued as a plain command, with no reply report awaited.
     */
    public final void sendWakeUpNoMore(final Callback callback)
    {
        WaitCommand command = new WakeUpNoMore(this, callback);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        command.enqueue();
    }

    public final void requestWakeUpIntervals(final Callback callback)
    {
        final WaitReport command = new WakeUpIntervalsGet(this, callback);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Waits for command 10, whose data handleWakeUpIntervals decodes.
        command.setParam("waitReport", makeWord((byte) -124, (byte) 10));
        command.enqueue();
    }
}
