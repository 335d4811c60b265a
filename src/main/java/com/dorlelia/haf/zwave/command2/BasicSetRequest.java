/*
 * Builds the three-byte set frame for command class 32, command 1, taking its value byte from the
 * parameter that BasicSetHandler.sendBasicSet stores under "value" before enqueueing.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class BasicSetRequest extends WaitCommand
{
    BasicSetRequest(BasicSetHandler owner, Callback callback)
    {
        super(owner, callback);
        this.owner = owner;

    }

    @Override
    public final Frame attemptAgain()
    {
        // Precondition: the "value" parameter must hold a Byte, since the unboxing cast cannot
        // turn null into a byte.
        byte value = (Byte) getParam("value");
        Frame cmd = new Frame(3);
        cmd.putByte((byte) 32);
        cmd.putByte((byte) 1);
        cmd.putByte(value);
        return cmd;
    }

    private final BasicSetHandler owner;
}
