/*
 * Builds the two-byte frame for command class 91, command 1;
 * CentralSceneHandler.sendCentralSceneGet enqueues it to wait for command 2, which
 * handleSupportedKeys decodes into per-unit values.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class CentralSceneGetRequest extends WaitReport
{
    CentralSceneGetRequest(CentralSceneHandler owner, Callback callback)
    {
        super(owner, callback);
        this.owner = owner;

    }

    @Override
    public final Frame attemptAgain()
    {
        Frame cmd = new Frame(2);
        cmd.putByte((byte) 91);
        cmd.putByte((byte) 1);
        return cmd;
    }

    private final CentralSceneHandler owner;
}
