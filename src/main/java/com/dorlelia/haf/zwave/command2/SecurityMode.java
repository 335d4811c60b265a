/*
 * Maps security mode codes to named modes; code 255 is stored as byte -1.
 */
package com.dorlelia.haf.zwave.command2;

public enum SecurityMode {
    UNSECURED(0),
    UNSECURED_TIMEOUT(1),
    UNSECURED_INSIDE(16),
    UNSECURED_INSIDE_TIMEOUT(17),
    UNSECURED_OUTSIDE(32),
    UNSECURED_OUTSIDE_TIMEOUT(33),
    SECURED(255);
    
    private byte code;

    private SecurityMode(int i) {
        this.code = (byte) i;
    }

    public static SecurityMode fromCode(byte b) {
        // Searches every constant in turn; a code not listed, such as 2, maps to UNSECURED rather
        // than null.
        for (SecurityMode securityMode : values()) {
            if (securityMode.code == b) {
                return securityMode;
            }
        }
        return UNSECURED;
    }

    public final byte getCode() {
        return this.code;
    }
}
