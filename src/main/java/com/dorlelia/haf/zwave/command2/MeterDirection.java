/*
 * Maps the two-bit direction field of a sensor report to Import (1) or Export (2). fromCode throws
 * for 0, 3 or any other code.
 */
package com.dorlelia.haf.zwave.command2;

public enum MeterDirection {
    Import(1),
    Export(2);

    byte code;

    private MeterDirection(int code) {
        this.code = (byte) code;
    }

    static MeterDirection fromCode(byte code) {
        for (MeterDirection value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("invalid value");
    }
}
