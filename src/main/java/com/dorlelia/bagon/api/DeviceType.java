/*
 * Maps device type strings from the server to constants that also carry a display label and a
 * longer description; fromType turns a received string into a constant, and toString gives the
 * string back.
 */
package com.dorlelia.bagon.api;

public enum DeviceType {
    ZWAVE_CONTROLLER("coordinator", "coordinator", "coordinator"),
    ZW_CONTROLLER("zwcontroller", "zwcontroller", "zwcontroller"),
    ZWAVE_BASIC("zwbasic", "Unknown", "Unknown Device"),
    IPCAM("ipcam", "ipcam", "ipcam"),
    DIRECT_CAM("direct_cam", "direct_cam", "direct_cam"),
    MULTICOLOR_LIGHT("multicolor_light", "MultiColorLight", "MultiColor Light"),
    BINARY_SWITCH("binary_switch", "Switch", "On/Off Switch"),
    WALL_SWITCH("wall_switch", "wall_switch", "wall_switch"),
    SMART_SWITCH("smart_switch", "smart_switch", "smart_switch"),
    MICASA_SMART_SWITCH("micasa_smart_switch", "micasa_smart_switch", "micasa_smart_switch"),
    POWER_PLUG("power_plug", "power_plug", "power_plug"),
    RECEPTACLE("receptacle", "receptacle", "receptacle"),
    MULTILEVEL_SWITCH("multilevel_switch", "Dimmer", "Level Switch"),
    DIMMER("dimmer", "Non-preferred", "Level Switch"),
    SMART_DIMMER("smart_dimmer", "smart_dimmer", "smart_dimmer"),
    THERMOSTAT("thermostat", "Thermostat", "Thermostat"),
    INTERMATIC_CA8900_THERMOSTAT("intermatic_8900", "intermatic_8900", "intermatic_8900"),
    HONEYWELL_TH8320_THERMOSTAT("honeywell_th8320zw1007", "honeywell_th8320zw1007", "honeywell_th8320zw1007"),
    REMOTEC_ZXT120_THERMOSTAT("remotec_zxt120", "remotec_zxt120", "remotec_zxt120"),
    DOORLOCK("doorlock", "doorlock", "doorlock"),
    DEADBOLT("deadbolt", "Lock", "Doorlock"),
    KWIKSET_DEADBOLT("kwikset_deadbolt", "kwikset_deadbolt", "kwikset_deadbolt"),
    ELECTRIC_METER("emeter", "emeter", "emeter"),
    GAS_TIMER("gas_timer", "Gas Timer", "Gas Timer"),
    BINARY_SENSOR("binary_sensor", "Sensor", "On/Off Sensor"),
    MULTILEVEL_SENSOR("multilevel_sensor", "multilevel_sensor", "Level Sensor"),
    DOORWINDOW_SENSOR("doorwindow_sensor", "dw_sensor", "Door/Window Sensor"),
    MOTION_SENSOR("motion_sensor", "motion_sensor", "Motion Sensor"),
    SMOKE_SENSOR("smoke_sensor", "smoke_sensor", "Smoke Sensor"),
    FLOOD_SENSOR("flood_sensor", "flood_sensor", "Flood Sensor"),
    CO_SENSOR("co_sensor", "co_sensor", "Co sensor"),
    TAMPER_SENSOR("tamper_sensor", "tamper_sensor", "Tamper Sensor"),
    OVERHEAT_SENSOR("overheat_sensor", "Sensor", "Overheat Sensor"),
    HSM_MOTION_SENSOR("hsm_motion_sensor", "hsm_motion_sensor", "hsm_motion_sensor"),
    TEMPERATURE_SENSOR("temperature_sensor", "Sensor", "Temperature Sensor"),
    LUMINANCE_PERCENTAGE_SENSOR("luminance_percentage_sensor", "Sensor", "Light Sensor"),
    LUMINANCE_LUX_SENSOR("luminance_lux_sensor", "Sensor", "Light Sensor"),
    RELATIVE_HUMIDITY_SNESOR("rh_sensor", "rh_sensor", "rh_sensor"),
    UV_SENSOR("uv_sensor", "uv_sensor", "UV Sensor"),
    VOC_SENSOR("voc_sensor", "voc_sensor", "VOC Sensor"),
    SIREN("siren", "siren", "siren"),
    BUTTON("button", "button", "button"),
    REPEATER("repeater", "repeater", "repeater"),
    SHADE("shade", "shade", "shade"),
    VOICE_PLAYER("voice_player", "voice_player", "voice_player"),
    HUE_LIGHT("hue_light", "Hue Light", "Personal Wireless Lighting"),
    UNKNOWN("unknown", "Unknown", "Unknown");
    
    private final String description;
    /**
     * Display label; several constants share one, such as "Sensor", so a label cannot be mapped
     * back to a single constant.
     */
    private final String label;
    /**
     * Wire string; every constant has a different one, so each string matches at most one
     * constant.
     */
    private final String type;

    /**
     * Arguments run type, label, description, which is not the field order; for DIMMER that gives
     * type "dimmer", label "Non-preferred" and description "Level Switch".
     */
    private DeviceType(String type, String label, String description) {
        this.type = type;
        this.label = label;
        this.description = description;
    }

    /**
     * Returns the wire type rather than the enum name, so concatenation or String.valueOf gives,
     * for example, "binary_switch" for BINARY_SWITCH.
     */
    @Override
    public final String toString() {
        return this.type;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * Exact, case-sensitive match against each type in declaration order: "deadbolt" gives
     * DEADBOLT, while "Deadbolt", an unlisted string or null falls through to UNKNOWN.
     */
    public static DeviceType fromType(String str) {
        if (str != null) {
            for (DeviceType deviceType : values()) {
                if (str.equals(deviceType.type)) {
                    return deviceType;
                }
            }
        }
        // Fallback for null and unmatched input; it equals the result for the literal "unknown",
        // so callers cannot tell these cases apart.
        return UNKNOWN;
    }
}
