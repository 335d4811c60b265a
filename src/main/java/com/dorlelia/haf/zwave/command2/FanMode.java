/*
 * Fan modes with their protocol codes; fromCode maps a code back by linear search and throws
 * IllegalArgumentException when none matches.
 */
package com.dorlelia.haf.zwave.command2;

public enum FanMode {

    AUTO(0),
    LOW(1),
    AUTO_HIGH(2),
    HIGH(3),
    AUTO_MEDIUM(4),
    MEDIUM(5),
    CIRCULATION(6),
    HUMIDITY_CICULATION(7),
    OFF(128);

    final byte value;

    private FanMode(int value) {
        // 128 is stored as byte -128.
        this.value = (byte) value;
    }

    // Looks up the mode by its protocol value.
    static FanMode fromCode(final byte code) {
        for (final FanMode t : values()) {
            if (t.value == code) {
                return t;
            }
        }
        throw new IllegalArgumentException("no such mode");
    }
}
