/*
 * Handles command class 99 for user codes: command 3 carries one code and command 5 a count. Both
 * are decoded and passed to the listener, whether they arrive as awaited reports or as requests.
 * Other classes and commands go to the superclass. The public methods queue UserCodeSet,
 * UserCodeGet and UserCodeCountGet; the two gets record the report they wait for, so that
 * handleWaitReport can finish them. Codes travel as US-ASCII bytes and are converted to and from
 * strings at each end.
 */
package com.dorlelia.haf.zwave.command2;

import android.util.Log;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.CommandSink;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.io.UnsupportedEncodingException;

public final class UserCodeCommandHandler extends EndPointCommandClass
{
    private CommandSink listener;

    public UserCodeCommandHandler(final ProgramCommands commands, final CommandQueue queue, final byte homeID,
            final boolean isSecure, final NodeStateListener nodeState)
    {
        super(commands, queue, homeID, isSecure, nodeState);
    }

    @Override
    protected final CommandResult handleWaitReport(final Frame trans, final WaitReport request)
    {
        if (trans.getCommandClass() != 99)
        {
            /* other command classes */
            return super.handleWaitReport(trans, request);
        }

        /* get the command */
        switch (trans.getCommand())
        {
        // Both reports finish the waiting request even when the data is too short to decode or no
        // listener is set.
        case 3:
            handleUserCodeReport(trans.getData());
            break;
        case 5:
            handleUserCodeCount(trans.getData());
            break;
        default:
            return super.handleWaitReport(trans, request);
        }
        request.finish();
        return new CommandResult(null);
    }

    @Override
    public final CommandResult handleRequest(final Frame trans)
    {
        if (trans.getCommandClass() != 99)
        {
            /* other command classes */
            return super.handleRequest(trans);
        }

        /* get the command */
        switch (trans.getCommand())
        {
        // Decoded the same way as awaited reports, but no request is finished.
        case 3:
            handleUserCodeReport(trans.getData());
            break;
        case 5:
            handleUserCodeCount(trans.getData());
            break;
        default:
            return super.handleRequest(trans);
        }
        return new CommandResult(null);
    }

    /**
     * Set the callback to handle asynchronous events.
     */
    public final void setListener(final CommandSink listener)
    {
        this.listener = listener;
    }

    /*
     * Methods Common to Code
     */

    /** Report ==> identifier status user_code */
    private void handleUserCodeReport(final byte[] data)
    {
        // Five bytes is the minimum that leaves one code byte at index 4; shorter data is ignored
        // without logging.
        if (data.length >= 5)
        {
            // Masking with 0xFF keeps identifiers 128 to 255 positive; byte -1 becomes 255.
            int identifier = data[2] & 0xFF;
            UserCodeStatus status = null;
            try
            {
                // An unknown status byte is logged and the whole report is dropped, so the
                // listener is not called.
                status = UserCodeStatus.fromCode(data[3]);
            }
            catch (final IllegalArgumentException ex)
            {
                Log.e("haf", "unsupported status", ex);
                return;
            }
            // Every byte from index 4 to the end is the code, so seven bytes of data give a
            // three-character code.
            final byte[] codeBytes = new byte[data.length - 4];
            System.arraycopy(data, 4, codeBytes, 0, data.length - 4);
            String code = null;
            try
            {
                // US-ASCII is a charset every Java platform must support, so the catch below is
                // not expected to run.
                code = new String(codeBytes, "US-ASCII");
            }
            catch (final UnsupportedEncodingException e)
            {
                return;
            }

            if (listener != null)
                listener.onNamedValue(identifier, status, code);
        }
    }

    private void handleUserCodeCount(final byte[] data)
    {
        // The count sits at index 2 and is read unsigned, so it ranges from 0 to 255.
        if (data.length >= 3)
        {
            int count = data[2] & 0xFF;

            if (listener != null)
                listener.onValue(count);
        }
    }

    /* UserCode's Req and Rep */

    /*
     * Set ==> identifier status user_code
     */
    public final void sendUserCode(final int identifier, final UserCodeStatus status, final String userCode,
            final Callback callback)
    {
        final WaitCommand command = new UserCodeSet(this, callback);
        try
        {
            // The code is encoded before any parameter is set, so an encoding failure returns
            // without queuing anything.
            final byte[] bytes = userCode.getBytes("US-ASCII");
            command.setParam("identifier", identifier);
            command.setParam("status", status);
            command.setParam("userCode", bytes);
            command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
            command.enqueue();
        }
        catch (UnsupportedEncodingException ignored)
        {}
    }

    /**
     * @Method: requestUserCode
     * @Description: This function requests the report for User Code
     * @param identifier
     *            : the ID of the user
     */
    public final void requestUserCode(final int identifier, final Callback callback)
    {
        final WaitReport command = new UserCodeGet(this, callback);
        // Stored as an Integer; UserCodeGet sends only its low byte.
        command.setParam("identifier", identifier);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Records the pair for class 99 and command 3, the report that handleWaitReport finishes
        // on.
        command.setParam("waitReport", makeWord((byte) 99, (byte) 3));
        command.enqueue();
    }

    /**
     * @Method: requestUserCodeCount
     * @Description: This function requests the count of User Code
     */
    public final void requestUserCodeCount(final Callback callback)
    {
        final WaitReport command = new UserCodeCountGet(this, callback);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // Waits for command 5, the count report.
        command.setParam("waitReport", makeWord((byte) 99, (byte) 5));
        command.enqueue();
    }
}
