/*
 * Builds the bare two-byte get frame, command class 32 and command 2, that
 * BasicSetHandler.sendBasicGet enqueues; BasicSetHandler.handleWaitReport consumes the command-3
 * report it waits for.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class BasicGetRequest extends WaitReport
{
    BasicGetRequest(BasicSetHandler owner, Callback callback)
    {
        super(owner, callback);
        this.owner = owner;

    }

    @Override
    public final Frame attemptAgain()
    {
        Frame cmd = new Frame(2);
        cmd.putByte((byte) 32);
        cmd.putByte((byte) 2);
        return cmd;
    }

    private final BasicSetHandler owner;
}
