/*
 * Maps the action type label found in scene JSON to a constant, and Scene's parse step switches on
 * that constant to decide which action object to build.
 */
package com.dorlelia.bagon.scene;

public enum ActionType {
    COMPONENT("component"),
    WAIT("wait"),
    EMAIL("email"),
    NOTIFICATION("notification"),
    UNKNOWN("unknown");

    private String label;

    private ActionType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }

    /**
     * Matches the label exactly and case-sensitively, so "Email" gives UNKNOWN. Null or unmatched
     * input also gives UNKNOWN.
     */
    public static ActionType fromLabel(String value) {
        if (value != null) {
	        for (ActionType t : values()) {
	            if (value.equals(t.label)) {
	                return t;
	            }
	        }
        }
        return UNKNOWN;
    }
}
