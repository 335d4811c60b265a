package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.CommandQueue;

/**
 * Handles frames of command class 32.
 */
public final class BasicSetHandler extends EndPointCommandClass
{
    public BasicSetHandler(ProgramCommands protocol, CommandQueue commandQueue, byte node, boolean multiChannel, NodeStateListener nodeStateListener)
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
        // Only class 32 is handled here. Everything else goes to the base class.
        if (frame.getCommandClass() != 32)
        {
            // assume base class knows what to do
            result = super.handleWaitReport(frame, command);
        }
        else
        {
            switch (frame.getCommand())
            {
                // A command 3 report of at least 3 bytes gives byte 2 to the listener with tag 3,
                // then finishes the waiting command.
                case 3:
                {
                    byte[] data = frame.getData();
                    // Short reports go to the base class, which leaves the waiting command
                    // unfinished by this handler.
                    if (data.length < 3)
                        return super.handleWaitReport(frame, command);
                    if (listener != null)
                    {
                        listener.onBytePairCommand(data[2], (byte) 3);
                    }

                    // finish and swallow
                    command.finish();
                    result = new CommandResult(null);
                    break;
                }
                default:
                {
                   result =  super.handleWaitReport(frame, command);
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
        if (frame.getCommandClass() != 32)
            result = super.handleRequest(frame);
        else
        {
            switch (frame.getCommand())
            {
                // Commands 1 and 3 share one path. The tag passed on tells the listener which
                // command arrived.
                case 3:
                case 1:
                {
                    byte[] data = frame.getData();
                    if (data.length < 3)
                        return super.handleRequest(frame);
                    if (listener != null)
                    {
                        listener.onBytePairCommand(
                            data[2],
                            (byte) (frame.getCommand() == 3 ? 3 : 1));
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

    public final void setListener(ByteCommandListener listener)
    {
        this.listener = listener;
    }

    /**
     * <p>Send a set command with the given value.</p>
     *
     * @param value to send
     * @param callback callback to complete with CommandResult when done
     */
    public final void sendBasicSet(byte value, Callback callback)
    {
        WaitCommand command = new BasicSetRequest(this, callback);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        // The value is stored as a parameter and read back by BasicSetRequest on each attempt.
        command.setParam("value", value);
        command.enqueue();
    }

    /**
     * <p>Send a get command and wait for the report.</p>
     *
     * @param callback callback to complete with CommandResult when done
     */
    public final void sendBasicGet(Callback callback)
    {
        WaitReport command = new BasicGetRequest(this, callback);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        // The waiting command completes on a class 32, command 3 report.
        command.setParam("waitReport", makeWord((byte) 32, (byte) 3));
        command.enqueue();
    }

    private ByteCommandListener listener;
}
