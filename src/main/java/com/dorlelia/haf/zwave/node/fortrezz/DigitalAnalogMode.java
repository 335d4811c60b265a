/*
 * two fixed modes, each holding a configuration key and a label; the constructor takes the key
 * first, unlike ConfigParam.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

enum DigitalAnalogMode {
    DIGITAL("cfgparam.digital", "digital"),
    ANALOG("cfgparam.analog", "analog");

    String configKey;
    String label;

    private DigitalAnalogMode(String configKey, String label) {
        this.configKey = configKey;
        this.label = label;
    }
}
