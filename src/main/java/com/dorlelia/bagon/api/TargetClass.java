package com.dorlelia.bagon.api;

/**
 * Each constant carries a wire name, returned by toString and matched by fromName, and a separate
 * short name from getShortName. Wire names must stay distinct or fromName returns the first match.
 */
public enum TargetClass {
    ZW_CONTROLLER           ("zwcontroller",        "zwcontroller"),

    LIGHT                   ("light",               "light"),
    THERMOSTAT              ("thermostat",          "thermostat"),
    MOTION_SENSOR           ("motion_sensor",       "motion"),
    DOORWINDOW_SENSOR       ("doorwindow_sensor",   "doorwindow"),
    SMOKE_SENSOR            ("smoke_sensor",        "smoke"),
    TAMPER_SENSOR           ("tamper_sensor",       "tamper"),
    FLOOD_SENSOR            ("flood_sensor",        "flood"),
    CO_SENSOR               ("co_sensor",           "co"),
    OVERHEAT_SENSOR         ("overheat_sensor",     "overheat"),
    TEMPERATURE_SENSOR      ("temperature_sensor",  "temperature"),
    LUMINANCE_SENSOR        ("luminance_sensor",    "luminance"),
    HUMIDITY_SENSOR         ("humidity_sensor",     "humidity"),
    IP_CAMERA               ("ip_camera",           "camera"),
    DOORLOCK                ("doorlock",            "doorlock"),
    /**
     * The wire name "emeter" differs from the constant name, so lookups must use the string, not
     * name().
     */
    ELECTRIC_METER          ("emeter",              "powermeter"),
    SIREN                   ("siren",               "siren"),
    SHADE                   ("shade",               "shade"),
    VOICE_PLAYER            ("voice_player",        "voiceplayer"),
    FRIDGE                  ("fridge",              "fridge"),
    POWER_SWITCH            ("power_switch",        "powerswitch"),
    ZWAVE_BASIC             ("zwave_basic",         "zwavebasic"),
    BUTTON                  ("button",              "button"),
    REPEATER                ("repeater",            "repeater"),
    RECEPTACLE              ("receptacle",          "receptacle"),
    GAS_TIMER               ("gas_timer",           "gasTimer"),
    MULTILEVEL              ("multilevel",          "multilevel"),

    UV_SENSOR               ("uv_sensor",           "uv"),
    VOC_SENSOR              ("voc_sensor",          "voc"),

    UNKNOWN                 ("unknown",             "unknown"),
    ;

    private final String name;
    private final String shortName;

    private TargetClass(String name, String shortName) {
        this.name = name;
        this.shortName = shortName;
    }

    @Override
    public final String toString() {
        return name;
    }

    public final String getShortName() {
        return shortName;
    }

    /**
     * Returns UNKNOWN for null or any unmatched string, so callers never get null. Matching is
     * exact and case-sensitive: "Light" gives UNKNOWN.
     */
    public static TargetClass fromName(String name) {
        TargetClass result = UNKNOWN;
        if (name != null) {
            // Linear scan over values(), which copies the array on each call.
            for (TargetClass status: TargetClass.values()) {
                if (name.equals(status.name)) {
                    result = status;
                    break;
                }
            }
        }
        return result;
    }
}
