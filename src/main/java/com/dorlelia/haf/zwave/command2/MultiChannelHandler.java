package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.callback.ByteFrameHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.CommandQueue;

/**
 * Handles frames of command class 89.
 */
public final class MultiChannelHandler extends EndPointCommandClass
{
    public MultiChannelHandler(ProgramCommands protocol, CommandQueue commandQueue, byte node, NodeStateListener nodeStateListener)
    {
        super(protocol, commandQueue, node, true, nodeStateListener);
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
        // A wait report of class 89 finishes the waiting command whatever its command byte is. No
        // listener is called.
        final CommandResult result;
        if (frame.getCommandClass() != 89)
        {
            // assume base class knows what to do
            result = super.handleWaitReport(frame, command);
        }
        else
        {
            // finish and swallow
            command.finish();
            result = new CommandResult(null);
        }
        return result;
    }

    @Override
    public final CommandResult handleRequest(Frame frame)
    {
        final CommandResult result;
        if (frame.getCommandClass() != 89)
            result = super.handleRequest(frame);
        else
        {
            // Each case checks the minimum length before indexing, and short frames fall back to
            // the base class. Byte 2 is the first byte after the class and command bytes.
            byte[] data = frame.getData();
            switch (frame.getCommand())
            {
                case 1:
                {
                    // Command 1 needs byte 2.
                    if (data.length < 3)
                        return super.handleRequest(frame);

                    if (listener != null)
                    {
                        listener.handleByteFrame(data[2], frame);
                    }
                    break;
                }
                case 3:
                {
                    // Command 3 needs bytes 2 and 3. Bit 0x40 of byte 2 becomes the boolean flag,
                    // and byte 3 is passed on as is.
                    if (data.length < 4)
                        return super.handleRequest(frame);

                    if (listener != null)
                    {
                        listener.handleFlaggedFrame(
                            (data[2] & 0x40) != 0,
                            data[3],
                            frame);
                    }
                    break;
                }
                case 5:
                {
                    // Command 5 reads only byte 3, so it needs at least 4 bytes.
                    if (data.length < 4)
                        return super.handleRequest(frame);

                    if (listener != null)
                    {
                        listener.handleByteFrameAlt(
                            data[3],
                            frame);
                    }
                    break;
                }
                default:
                    // Unknown commands return directly, skipping the shared consumed result below.
                    return super.handleRequest(frame);
            }

            // Reached only by the handled commands. The frame is consumed even when no listener is
            // set.
            result = new CommandResult(null);
        }
        return result;
    }

    public final void setListener(ByteFrameHandler listener)
    {
        this.listener = listener;
    }

    /**
     * Sends the payload with command 2 of this command class.
     *
     * @param callback  callback to complete with CommandResult when done
     * @param sendFrame frame whose encryption and CRC markers are followed
     */
    public final void sendEncapsulated(byte[] payload, Callback callback, Frame sendFrame)
    {
        WaitCommand command = new MultiChannelEncapRequest(this, callback, payload, sendFrame);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        command.enqueue();
    }

    /**
     * Sends the endpoint ranges with command 4 of this command class.
     *
     * @param callback  callback to complete with CommandResult when done
     * @param sendFrame frame whose encryption and CRC markers are followed
     */
    public final void sendEndpointRanges(boolean multiple, EndpointRange[] endpointRanges, Callback callback, Frame sendFrame)
    {
        WaitCommand command = new EndpointRangeRequest(this, callback, endpointRanges, multiple, sendFrame);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        command.enqueue();
    }

    /**
     * Sends the endpoint pairs with command 6 of this command class.
     *
     * @param callback  callback to complete with CommandResult when done
     * @param sendFrame frame whose encryption and CRC markers are followed
     */
    public final void sendEndpointPairs(byte controlEndpoint, EndpointPair[] endpointPairs, Callback callback, Frame sendFrame)
    {
        WaitCommand command = new EndpointPairRequest(this, callback, endpointPairs, controlEndpoint, sendFrame);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        command.enqueue();
    }

    private ByteFrameHandler listener;
}
