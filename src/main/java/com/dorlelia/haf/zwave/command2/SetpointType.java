/*
 * Maps each setpoint type to the byte code written into setpoint frames and to a separate index,
 * numbered 1 to 9 in declaration order. Both lookups scan every constant and throw
 * IllegalArgumentException when nothing matches; fromCode for 3 throws because the codes jump from
 * 2 to 7.
 */
package com.dorlelia.haf.zwave.command2;

public enum SetpointType
{
    HEATING(1, 1), COOLING(2, 2), FURNACE(7, 3), DRY_AIR(8, 4), MOIST_AIR(9, 5), AUTO_CHANGEOVER(10, 6), ENERGY_SAVE_HEATING(
            11, 7), ENERGY_SAVE_COOLING(12, 8), AWAY_HEATING(13, 9);

    /** the byte code which stands for the setpoint type */
    final byte code;

    /** index of the setpoint type */
    final int index;

    SetpointType(final int code, final int index)
    {
        this.code = (byte) code;
        this.index = index;
    }

    static SetpointType fromCode(final byte code)
    {
        for (final SetpointType type : values())
        {
            if (type.code == code)
                return type;
        }
        throw new IllegalArgumentException("no such point type");
    }

    /**
     * fromIndex(3) returns FURNACE, whose code is 7.
     */
    static SetpointType fromIndex(final int index)
    {
        for (final SetpointType type : values())
        {
            if (type.index == index)
                return type;
        }
        throw new IllegalArgumentException("no such point type");
    }
}
