/*
 * Operating states 0 to 6 with their protocol codes; fromCode finds the state by linear search and
 * throws IllegalArgumentException for any other code.
 */
package com.dorlelia.haf.zwave.command2;

public enum OperatingState {

    IDLE(0),
    HEATING(1),
    COOLING(2),
    FAN_ONLY(3),

    PENDING_HEAT(4),
    PENDING_COOL(5),
    VENT(6);

    final byte value;

    private OperatingState(int value) {
        this.value = (byte) value;
    }

    // Looks up the state by its protocol value.
    static OperatingState fromCode(final byte code) {
        for (final OperatingState s : values()) {
            if (s.value == code) {
                return s;
            }
        }
        throw new IllegalArgumentException("no such state");
    }

}
