/*
 * Lists the coordinator's Z-Wave modes, each with the lowercase label used in JSON states, and
 * maps a label back to its mode.
 */
package com.dorlelia.haf.device;

public enum CoordinatorMode {
    INCLUSION("inclusion"),
    NORMAL("normal"),
    EXCLUSION("exclusion"),
    UPDATE("update");

    private String label;

    private CoordinatorMode(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }

    public static CoordinatorMode fromString(String value) {
        if (value != null) {
            for (CoordinatorMode mode : CoordinatorMode.values()) {
                if (value.equals(mode.label)) {
                    return mode;
                }
            }
        }
        // Matching is case-sensitive. Null and unmatched labels, such as "" or "Inclusion", fall
        // back to NORMAL instead of failing.
        return NORMAL;
    }
}
