package com.dorlelia.haf.b.capability;

/**
 * Button events; getValue gives the wire string, e.g. DOUBLE_PRESS is "double_press".
 */
public enum ButtonEvent {

    PRESS("press"),
    RELEASE("release"),
    HOLD("hold"),
    DOUBLE_PRESS("double_press");

    private String value;

    ButtonEvent(final String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
