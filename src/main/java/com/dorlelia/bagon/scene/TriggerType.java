/*
 * Maps the trigger type label found in scene JSON to a constant, and Scene's parse step switches
 * on that constant to decide which trigger object to build.
 */
package com.dorlelia.bagon.scene;

public enum TriggerType {
    COMPONENT("component"),
    TIME("time"),
    TIME_DURATION("time_duration"),
    SUN("sun"),
    SCENE("scene"),
    /**
     * The JSON label for this constant is "emeter".
     */
    ELECTRIC_METER("emeter"),
    UNKNOWN("unknown");

    private String label;

    private TriggerType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }

    /**
     * Matches the label exactly and case-sensitively. Null or unmatched input gives UNKNOWN, which
     * parse ignores.
     */
    public static TriggerType fromLabel(String value) {
        if (value != null) {
	        for (TriggerType t : values()) {
	            if (value.equals(t.label)) {
	                return t;
	            }
	        }
        }
        return UNKNOWN;
    }
}
