/*
 * Lists the lock's configuration parameters, each pairing the byte number sent on the wire with
 * the key used in config JSON and a description key.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

enum ConfigParam {
    
    DIRECTION(1, "direction", "cfgparam.direction"), 
    SPEED_TORQUE(2, "speed", "cfgparam.speed"),
    MODE(3, "mode", "cfgparam.mode"),
    TURN_DEGRESS(4, "turndegrees", "cfgparam.turndegrees"), 
    // 0-60s, relocking Door time
    AUTO_LATCH_TIME(5, "autolatchtime", "cfgparam.autolatchtime"), 
    SOUND(6, "sound" ,"cfgparam.sound"),
    BATTERY_TYPE(7, "",""), 
    BATTERY_ALARM_VALUE(8, "batteryalarm", "cfgparam.batteryalarm"),;

    byte code;
    String key;
    String description;

    private ConfigParam(int code, String key, String description) {
        this.code = (byte) code;
        this.key = key;
        this.description = description;
    }
    
    /**
     * An empty key returns null without searching, and any unmatched key also yields null.
     */
    public static ConfigParam fromName(final String key) {
        if (key.isEmpty())
            return null;
        for (final ConfigParam configParam : values()) {
            if (configParam.key.equals(key)) {
                return configParam;
            }
        }
        return null;
    }
    
    /**
     * A linear search over codes 1 to 8; a code that is not listed gives null.
     */
    public static ConfigParam fromCode(final byte code) {
        for (final ConfigParam configParam : values()) {
            if (configParam.code == code) {
                return configParam;
            }
        }
        return null;
    }
}
