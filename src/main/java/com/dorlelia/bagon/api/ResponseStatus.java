/*
 * Maps a reply's "status" string to success, fail or unknown.
 */
package com.dorlelia.bagon.api;

public enum ResponseStatus {
    SUCCESS("success"),
    FAIL("fail"),
    UNKNOWN("unknown");
    
    private final String value;

    private ResponseStatus(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive match; null, a missing status read as "", or "SUCCESS" all give
     * UNKNOWN.
     */
    public static ResponseStatus fromValue(String str) {
        if (str != null) {
            for (ResponseStatus responseStatus : values()) {
                if (str.equals(responseStatus.value)) {
                    return responseStatus;
                }
            }
        }
        return UNKNOWN;
    }
}
