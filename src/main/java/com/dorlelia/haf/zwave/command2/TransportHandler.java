/*
 * Handles command class 94 for one node. Inbound command-1 frames go whole to an optional scene
 * listener, and a command-2 reply to a pending WaitReport is length-checked and finishes that
 * report. sendTransportEncap enqueues a TransportEncapRequest. Frames of other classes or commands
 * fall through to EndPointCommandClass, and each consumed frame yields a CommandResult holding
 * null.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.callback.FrameHandler;
import com.dorlelia.haf.zwave.callback.MarkerListener;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.CommandQueue;
import java.nio.ByteBuffer;

public final class TransportHandler extends EndPointCommandClass
{
    public TransportHandler(ProgramCommands protocol, CommandQueue commandQueue, byte node, NodeStateListener nodeStateListener)
    {
        // Passes false as the multi-channel flag, unlike MultiChannelHandler, which passes true.
        super(protocol, commandQueue, node, false, nodeStateListener);
    }

    @Override
    protected final CommandResult handleWaitReport(Frame frame, WaitReport command)
    {
        CommandResult result;
        // Any frame not of class 94 goes to the base class unchanged.
        if (frame.getCommandClass() != 94)
        {
            result = super.handleWaitReport(frame, command);
        }
        else
        {
            switch (frame.getCommand())
            {
                case 2:
                {
                    byte[] data = frame.getData();
                    // A reply shorter than nine bytes is handed to the base class, and this method
                    // does not call finish on the command.
                    if (data.length < 9)
                    {
                        result = super.handleWaitReport(frame, command);
                    }
                    else
                    {
                        if (eventListener != null)
                        {
                            // header fields are read but not used
                            ByteBuffer buffer = ByteBuffer.wrap(data);
                            buffer.get();
                            buffer.get();
                            buffer.get();
                            buffer.getShort();
                            buffer.getShort();
                        }
                        // Only a class 94, command 2 reply of at least nine bytes reaches this
                        // finish call.
                        command.finish();
                        result = new CommandResult(null);
                    }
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
        if (frame.getCommandClass() != 94)
        {
            result = super.handleRequest(frame);
        }
        else
        {
            switch (frame.getCommand())
            {
                // Command 1 is forwarded as the whole frame with no length check; without a
                // listener it is still answered here, not by the base class.
                case 1:
                {
                    if (sceneListener != null)
                    {
                        sceneListener.handleFrame(frame);
                    }
                    result = new CommandResult(null);
                    break;
                }
                default:
                {
                    result = super.handleRequest(frame);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Replaces any earlier handler; with null, command-1 frames are still consumed but not
     * forwarded.
     */
    public final void setSceneListener(FrameHandler handler)
    {
        this.sceneListener = handler;
    }

    private MarkerListener eventListener;

    private FrameHandler sceneListener;

    public final void sendTransportEncap(Callback callback, Frame sendFrame)
    {
        WaitCommand command = new TransportEncapRequest(this, callback, sendFrame);
        // Timeout comes from getEncryptionFlag with a retry limit of 1; unlike the get requests,
        // no "waitReport" parameter is set.
        command.setTimeout(getEncryptionFlag()).setRetryLimit(1);
        command.enqueue();
    }
}
