/*
 * Handles command class -122 for an end point and passes frames of other classes to the
 * superclass. Within the class, commands 18 and 20 are treated as awaited reports whose data goes
 * to the status listener, and commands 17 and 19 as requests that go to the command listener. When
 * a listener is unset the event is dropped, but the frame is still consumed. The public methods
 * queue outgoing commands: 17 and 19 as gets that wait for 18 and 20, and 18 and 20 as plain
 * commands built by SecureFrame and SecureReply. Every queued command gets getEncryptionFlag() as
 * its timeout setting and a retry limit of two.
 */
package com.dorlelia.haf.zwave.command2;

import android.util.Pair;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.QuadByteHandler;
import com.dorlelia.haf.zwave.callback.ReplyHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;

public final class SecureCommandHandler extends EndPointCommandClass
{
    private QuadByteHandler statusListener;
    private ReplyHandler commandListener;

    public SecureCommandHandler(final ProgramCommands commands, final CommandQueue queue, final byte homeID,
            final boolean isSecure, final NodeStateListener nodeState)
    {
        super(commands, queue, homeID, isSecure, nodeState);
    }

    @Override
    protected final CommandResult handleWaitReport(final Frame trans, final WaitReport request)
    {
        if (trans.getCommandClass() != -122)
        {
            return super.handleWaitReport(trans, request);
        }

        switch (trans.getCommand())
        {
        case 18:
        {
            // Status data needs at least seven bytes so that indexes 3 to 6 exist; shorter data
            // goes to the superclass and is not finished here.
            final byte[] data = trans.getData();
            if (data.length < 7)
            {
                return super.handleWaitReport(trans, request);
            }
            final List<Pair<Byte, Byte>> bytePairs = new LinkedList<Pair<Byte, Byte>>();
            if (data.length >= 9)
            {
                byte wordsSupportedOrControlled = data[8];
                if (data.length >= 2 * wordsSupportedOrControlled + 9)
                {
                    for (int i = 0; i < wordsSupportedOrControlled; ++i)
                    {
                        bytePairs.add(new Pair<Byte, Byte>(data[2 * i + 9], data[2 * i + 10]));
                    }
                }
            }
            // The four bytes at indexes 3 to 6 go to the listener in order; with no listener the
            // report still counts as received.
            if (statusListener != null)
            {
                statusListener.handleQuad(data[3], data[4], data[5], data[6]);
            }
            break;
        }
        case 20:
        {
            final byte[] data = trans.getData();
            // Indexes 2 and 3 must exist, so the data needs at least four bytes.
            if (data.length < 4)
            {
                return super.handleWaitReport(trans, request);
            }
            if (statusListener != null)
            {
                statusListener.handlePair(data[2], data[3]);
            }
            break;
        }
        default:
            return super.handleWaitReport(trans, request);
        }
        // Only the two handled reports reach this point, so a report passed on to the superclass
        // is never finished here.
        request.finish();
        return new CommandResult(null);
    }

    @Override
    public final CommandResult handleRequest(final Frame trans)
    {
        if (trans.getCommandClass() != -122)
        {
            return super.handleRequest(trans);
        }

        // Commands 17 and 19 return this empty result even when no listener is set, so they never
        // reach the superclass.
        CommandResult result = new CommandResult(null);
        final int command = trans.getCommand();
        if (command == 17)
        {
            if (commandListener != null)
            {
                // The listener receives the whole frame, not just its data.
                commandListener.onFrameReply(trans);
            }
        }
        else if (command == 19)
        {
            // Data shorter than three bytes has no index 2, so it is consumed without the listener.
            byte[] data = trans.getData();
            if (commandListener != null && data.length >= 3)
            {
                commandListener.replyWithFrame(data[2], trans);
            }
        }
        else
        {
            result = super.handleRequest(trans);
        }
        return result;
    }

    public final void setStatusListener(final QuadByteHandler listener)
    {
        this.statusListener = listener;
    }

    public final void setCommandListener(final ReplyHandler listener)
    {
        this.commandListener = listener;
    }

    /**
     * Sends command 17 and waits for command 18, whose data handleWaitReport hands to handleQuad.
     */
    public final void requestSecurityStatus(final Callback callback)
    {
        WaitReport command = new SecurityStatusGet(this, callback);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        command.setParam("waitReport", makeWord((byte) -122, (byte) 18));
        command.enqueue();
    }

    /**
     * Sends command 19 carrying key and waits for command 20, whose bytes at indexes 2 and 3
     * handleWaitReport passes to handlePair.
     */
    public final void requestCommand(final byte key, final Callback callback)
    {
        WaitReport command = new RequestCommandGet(this, callback);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        command.setParam("waitReport", makeWord((byte) -122, (byte) 20));
        command.setParam("request command", key);
        command.enqueue();
    }

    /**
     * replySecret and replyAuth become the third and fourth bytes of the outgoing command 20
     * frame; reply is read only for its extras.
     */
    public final void sendSecureReply(final byte replySecret, final byte replyAuth, final Callback callback,
            final Frame reply)
    {
        WaitCommand command = new SecureReply(this, callback, replySecret, replyAuth, reply);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        command.enqueue();
    }

    /**
     * The three byte arguments fill the third to fifth bytes of the outgoing command 18 frame;
     * frame is read only for its extras.
     */
    public final void sendSecureFrame(final byte frameSecret, final byte frameAuth, final byte flags,
            final Callback callback, final Frame frame)
    {
        WaitCommand command = new SecureFrame(this, callback, frameSecret, frameAuth, flags, frame);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        command.enqueue();
    }
}
