/*
 * Enumerates the three output time parameters, each pairing a byte parameter code (1, 2 or 3) with
 * a lookup name and a config key. The curtain relay's sendParam calls use these codes.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

enum OutputTimeSetting {

    UP_OUTPUT_TIME(1, "upoutputtime", "cfgparam.upoutputtime"),
    STOP_OUTPUT_TIME(2, "stopoutputtime", "cfgparam.stopoutputtime"),
    DOWN_OUTPUT_TIME(3, "downoutputtime", "cfgparam.downoutputtime");

    byte code;
    String name;
    String configKey;

    OutputTimeSetting(int code, String name, String configKey) {
        this.code = (byte) code;
        this.name = name;
        this.configKey = configKey;
    }

    public static OutputTimeSetting fromName(String name) {
        // Matching is against the name field and is case-sensitive. "upoutputtime" gives
        // UP_OUTPUT_TIME, while "UP_OUTPUT_TIME" or an empty string gives null. A null argument
        // throws.
        if (!name.isEmpty()) {
            for (OutputTimeSetting s : OutputTimeSetting.values()) {
                if (s.name.equals(name)) {
                    return s;
                }
            }
        }
        return null; // not found
    }
}
