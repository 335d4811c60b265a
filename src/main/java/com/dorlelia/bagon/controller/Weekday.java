/*
 * Maps the seven weekdays to the numbers 0 (SUN) to 6 (SAT) used in the repeat arrays of trigger
 * JSON.
 */
package com.dorlelia.bagon.controller;

public enum Weekday {

    SUN (0),
    MON (1),
    TUE (2),
    WED (3),
    THU (4),
    FRI (5),
    SAT (6);

    private int value;
    private Weekday (int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Any number outside 0–6 gives SUN.
     */
    public static Weekday fromValue (int value) {
        for (Weekday weekday : Weekday.values()) {
            if (weekday.value == value)
                return weekday;
        }
        return SUN;
    }

}
