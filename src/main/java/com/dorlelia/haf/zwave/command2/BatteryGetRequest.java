/*
 * Builds the two-byte get frame for command class -128 (0x80), command 2;
 * BatteryHandler.sendBatteryGet enqueues it, and the command-3 reply's byte 2 goes to the
 * listener.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class BatteryGetRequest extends WaitReport
{
    BatteryGetRequest(BatteryHandler owner, Callback callback)
    {
        super(owner, callback);
        this.owner = owner;

    }

    @Override
    public final Frame attemptAgain()
    {
        Frame cmd = new Frame(2);
        cmd.putByte((byte) -128);
        cmd.putByte((byte) 2);
        return cmd;
    }

    private final BatteryHandler owner;
}
