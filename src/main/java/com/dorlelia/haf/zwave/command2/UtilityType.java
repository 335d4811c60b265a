/*
 * Maps the five-bit type field of sensor frames to Electric (1), Gas (2) or Water (3). fromCode
 * throws IllegalArgumentException for any other code, including 0.
 */
package com.dorlelia.haf.zwave.command2;

public enum UtilityType {
    Electric(0x01),
    Gas(0x02),
    Water(0x03);

    private byte code;

    private UtilityType(int code) {
        this.code = (byte) code;
    }

    public static UtilityType fromCode(byte code) {
        for (UtilityType value : UtilityType.values()) {
            if (value.code == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("invalid value");
    }

    public final byte getCode() {
        return code;
    }
}
