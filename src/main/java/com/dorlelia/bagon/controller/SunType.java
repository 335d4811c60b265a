/*
 * Names whether a sun trigger fires at sunset or sunrise, with the lowercase label used in the
 * trigger JSON.
 */
package com.dorlelia.bagon.controller;

public enum SunType {

    SUNSET ("sunset"),
    SUNRISE ("sunrise");

    private String label;
    private SunType (String label) {
        this.label = label;
    }

    public final String toString() {
        return label;
    }

    /**
     * A null or unmatched label gives SUNSET.
     */
    public static SunType fromLabel (String label) {
        if (label != null) {
            for (SunType sunType : values()) {
                if (label.equals (sunType.label))
                    return sunType;
            }
        }
        return SUNSET;
    }

}
