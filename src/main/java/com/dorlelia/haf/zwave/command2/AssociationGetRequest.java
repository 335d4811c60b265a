/*
 * Builds a three-byte frame for command class -123 (0x85), command 2, followed by the byte given
 * at construction. No encryption or CRC extras are set on it.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class AssociationGetRequest extends WaitReport
{
    AssociationGetRequest(AssociationCommand owner, Callback callback, byte value)
    {
        super(owner, callback);
        this.owner = owner;

        this.value = value;
    }

    @Override
    public final Frame attemptAgain()
    {
        Frame cmd = new Frame(3);
        cmd.putByte((byte) -123);
        cmd.putByte((byte) 2);
        cmd.putByte(value);
        return cmd;
    }

    private final AssociationCommand owner;

    /**
     * Fixed at construction, so every frame built by attemptAgain carries the same trailing byte.
     */
    private final byte value;
}
