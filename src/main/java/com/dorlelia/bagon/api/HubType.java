/*
 * Maps protocol strings to hub kinds, with toString giving the string back.
 */
package com.dorlelia.bagon.api;

public enum HubType {
    PRIZM("coordinator"),
    ZWAVE_DEVICE("zwave"),
    ZIGBEE_DEVICE("zigbee"),
    IPCAM_DEVICE("ipcam"),
    NET_DEVICE("net"),
    HUE_DEVICE("hue"),
    NEST_DEVICE("nest"),
    UNKNOWN("unknown");
    
    private final String protocol;

    private HubType(String str) {
        this.protocol = str;
    }

    @Override
    public final String toString() {
        return this.protocol;
    }

    /**
     * Exact, case-sensitive match: "zigbee" yields ZIGBEE_DEVICE, while "Zigbee", null or an
     * unlisted value yields UNKNOWN.
     */
    public static HubType fromProtocol(String str) {
        if (str != null) {
            for (HubType hubType : values()) {
                if (str.equals(hubType.protocol)) {
                    return hubType;
                }
            }
        }
        return UNKNOWN;
    }
}
