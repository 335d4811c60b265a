/*
 * Maps the four user code statuses to the one-byte codes 0 to 3. fromCode turns a received byte
 * back into a status and throws IllegalArgumentException for any other value; handleUserCodeReport
 * catches that exception.
 */
package com.dorlelia.haf.zwave.command2;

public enum UserCodeStatus
{
    AVAILABLE(0), OCCUPIED(1), RESERVE_BY_ADMINISTRATOR(2), STATUS_NOT_AVAILABLE(3);

    /** the one-octet to describe the user code status */
    final byte code;

    private UserCodeStatus(final int code)
    {
        this.code = (byte) code;
    }

    public static UserCodeStatus fromCode(final byte code)
    {
        for (final UserCodeStatus c : values())
        {
            if (c.code == code)
                return c;
        }
        throw new IllegalArgumentException("no such user code status");
    }
}
