/*
 * Maps the category strings of pushed messages to constants, and back again through toString.
 */
package com.dorlelia.bagon.api;

public enum MessageCategory {
    EVENT("event"),
    COMMAND("command"),
    MGMT("mgmt"),
    UNKNOWN("unknown");
    
    private final String value;

    private MessageCategory(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive match: "mgmt" gives MGMT, while null, "" or "Event" give UNKNOWN.
     */
    public static MessageCategory fromValue(String str) {
        if (str != null) {
            for (MessageCategory messageCategory : values()) {
                if (str.equals(messageCategory.value)) {
                    return messageCategory;
                }
            }
        }
        return UNKNOWN;
    }
}
