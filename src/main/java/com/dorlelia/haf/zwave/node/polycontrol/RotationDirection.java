/*
 * Holds the two rotation directions, each pairing a configuration key with its plain string value,
 * such as "clockwise".
 */
package com.dorlelia.haf.zwave.node.polycontrol;

enum RotationDirection {
    CLOCK_WISE("cfgparam.clockwise", "clockwise"),
    COUNTERCLOCK_WISE("cfgparam.counterclockwise", "counterclockwise");

    String configKey;
    String configValue;


    RotationDirection(String key, String value) {
        configKey = key;
        configValue = value;
    }

}
