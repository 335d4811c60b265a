package com.dorlelia.bagon.service;

/**
 * Coordinator status
 */
public enum CoordinatorStatus {
    /**
     * The wire strings differ from the constant names, for example MAINTENANCE is sent and
     * received as "mtnc".
     */
    ON("on"), OFF("off"), MAINTENANCE("mtnc"), DISABLED("disabled"), REAUTH(
            "reauth");

    private String value;

    private CoordinatorStatus(final String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }

    /**
     * Obtains the status from a given String
     *
     * @param value string value
     * @return the matching status, or OFF if none matches
     */
    public static CoordinatorStatus fromValue(final String value) {
        // A null or unrecognised value falls back to OFF and never throws; matching is
        // case-sensitive.
        if (value != null) {
            CoordinatorStatus[] vals = CoordinatorStatus.values();
            for (CoordinatorStatus e : vals) {
                if (value.equals(e.value)) {
                    return e;
                }
            }
        }
        return OFF;
    }
}
