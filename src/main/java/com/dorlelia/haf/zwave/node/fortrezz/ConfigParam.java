/*
 * maps each node configuration parameter to its one-byte parameter code, a short label and a
 * configuration key, and looks a parameter up by its label. fromLabel scans the entries in
 * declaration order and stops at the first label that equals the text. Three entries
 * (CLEAR_PULSE_METER_COUTS, TRIGGER_MAPPINGS, INTERVAL_REPORT) have empty label and key, so
 * fromLabel can never return them.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

enum ConfigParam {
    CLEAR_PULSE_METER_COUTS(2, "", ""),
    TRIGGER_MAPPINGS(3, "", ""),
    LOWER_THRESHOLD_HIGH(4, "lowerhigh", "cfgparam.lowerhigh"),
    LOWER_THRESHOLD_LOW(5, "lowerlow", "cfgparam.lowerlow"),
    UPPER_THRESHOLD_HIGH(6, "upperhigh", "cfgparam.upperhigh"),
    UPPER_THRESHOLD_LOW(7, "upperlow", "cfgparam.upperlow"),
    DIGITAL_CONFIGURATION_FLAG(81, "digitalflag", "cfgparam.digitalflag"),
    TRIGGER_BETWEEN_THRESHOLDS_FLAG(80, "thresholdsflag", "cfgparam.thresholdsflag"),
    INTERVAL_REPORT(9, "", ""),
    MOMENTARY_RELAY1_OUTPUT(11, "momentaryrelay", "cfgparam.momentaryrelay");

    /**
     * codes are given as int and narrowed to byte; the largest listed code is 81, so every code
     * stays positive.
     */
    byte code;
    String label;
    String configKey;

    private ConfigParam(int code, String label, String configKey) {
        this.code = (byte)code;
        this.label = label;
        this.configKey = configKey;
    }

    // returns the first parameter with the given label, or null
    public static ConfigParam fromLabel(String text) {
        ConfigParam[] params = values();
        ConfigParam found = null;
        // empty text skips the scan and returns null, which is why the empty-label entries never
        // match; text must not be null, since isEmpty is called on it.
        if(!text.isEmpty()) {
            ConfigParam[] array = params;
            int count = params.length;
            int index = 0;

            while(index < count) {
                ConfigParam candidate = array[index];
                // match starts from the previous result, which is still null whenever the loop
                // goes on, and the break stops at the first hit. For example, "digitalflag" stops
                // at DIGITAL_CONFIGURATION_FLAG, which is declared before
                // TRIGGER_BETWEEN_THRESHOLDS_FLAG even though its code is higher.
                ConfigParam match = found;
                if(candidate.label.equals(text)) {
                    match = candidate;
                }

                found = match;
                ++index;
                if(match != null) {
                    break;
                }
            }
        }

        return found;
    }
}
