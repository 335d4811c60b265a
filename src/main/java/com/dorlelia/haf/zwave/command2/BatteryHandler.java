package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.CommandQueue;

/**
 * Handles frames of command class -128 (0x80).
 */
public final class BatteryHandler extends EndPointCommandClass
{
    public BatteryHandler(ProgramCommands protocol, CommandQueue commandQueue, byte node, boolean multiChannel, NodeStateListener nodeStateListener)
    {
        super(protocol, commandQueue, node, multiChannel, nodeStateListener);
    }

    /**
     * Handle wait report as needed by this command class.
     *
     * @param frame frame to handle
     * @param command the <tt>WaitReport</tt> to handle the frame
     *
     * @return result after handling the wait report
     */
    @Override
    protected final CommandResult handleWaitReport(Frame frame, WaitReport command)
    {
        CommandResult result;
        // The class is compared as a signed byte, so 0x80 is written as -128.
        if (frame.getCommandClass() != -128)
        {
            // assume base class knows what to do
            result = super.handleWaitReport(frame, command);
        }
        else
        {
            switch (frame.getCommand())
            {
                case 3:
                {
                    byte[] data = frame.getData();
                    // A report needs byte 2, the value given to the listener.
                    if (data.length < 3)
                        return super.handleWaitReport(frame, command);
                    if (listener != null)
                    {
                        listener.onByteEvent(data[2]);
                    }

                    // finish and swallow
                    command.finish();
                    result = new CommandResult(null);
                    break;
                }
                default:
                {
                    result = super.handleWaitReport(frame, command);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public final CommandResult handleRequest(Frame frame)
    {
        CommandResult result;
        if (frame.getCommandClass() != -128)
            result = super.handleRequest(frame);
        else
        {
            switch (frame.getCommand())
            {
                case 3:
                {
                    byte[] data = frame.getData();
                    if (data.length < 3)
                        return super.handleRequest(frame);
                    if (listener != null)
                    {
                        listener.onByteEvent(data[2]);
                    }
                    // The frame is consumed even without a listener.
                    result = new CommandResult(null);
                    break;
                }
                default:
                    result = super.handleRequest(frame);
            }
        }
        return result;
    }

    public final void setListener(ByteEventListener listener)
    {
        this.listener = listener;
    }

    /**
     * <p>Send a get command and wait for the report.</p>
     *
     * @param callback callback to complete with CommandResult when done
     */
    public final void sendBatteryGet(Callback callback)
    {
        WaitReport command = new BatteryGetRequest(this, callback);
        // Two retries, one more than the other handlers allow.
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        command.setParam("waitReport", makeWord((byte) -128, (byte) 3));
        command.enqueue();
    }

    private ByteEventListener listener;
}
