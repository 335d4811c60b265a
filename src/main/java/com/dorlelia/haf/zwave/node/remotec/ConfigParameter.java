/*
 * Maps the device's numbered configuration parameters to the short lookup keys and the "cfgparam."
 * resource keys that go with them. The numbers are parameter codes. fromCode finds a constant by
 * parameter code, and fromKey finds one by lookup key.
 */
package com.dorlelia.haf.zwave.node.remotec;

enum ConfigParameter {
    IR_CODE_LEARNING(25, "", ""),
    LEARNING_STATUS_REGISTER(26, "", ""),
    IR_CODE_NUMBER(27, "ircode", "cfgparam.ircode"),
    EXTERNAL_IR_EMITTER_POWERLEVEL(28, "powerlevel", "cfgparam.powerlevel"),
    SURROUND_IR_CONTROL(32, "ircontrol", "cfgparam.ircontrol"),
    AC_FUNCTION_SWING_CONTROL(33, "swing", "cfgparam.swing"),
    LEARN_LOCATION_STATUS(35, "", ""),
    COMPENSATION_TEMPERATURE(37, "ctemp", "cfgparam.ctemp");

    byte code;
    String configParam;
    String key;

    /**
     * The second argument is the lookup key and the third is the resource key, so the order
     * differs from the field order.
     */
    private ConfigParameter(int code, String key, String configParam) {
        // Every listed code is below 128, so the byte cast keeps each value unchanged.
        this.code = (byte)code;
        this.key = key;
        this.configParam = configParam;
    }

    /**
     * Scans the constants in order and returns null when no code matches.
     */
    public static ConfigParameter fromCode(byte code) {
        ConfigParameter[] parameters = ConfigParameter.values();
        for (ConfigParameter parameter : parameters) {
            if (parameter.code != code) continue;
            return parameter;
        }
        return null;
    }

    public static ConfigParameter fromKey(String key) {
        ConfigParameter result = null;
        // Several constants have an empty key, so without this guard an empty key would match the
        // first of them. An empty key therefore yields null.
        if (!key.isEmpty()) {
            ConfigParameter[] parameters = ConfigParameter.values();
            for (ConfigParameter parameter : parameters) {
                if (!parameter.key.equals(key)) continue;
                result = parameter;
                break;
            }
        }
        return result;
    }
}
