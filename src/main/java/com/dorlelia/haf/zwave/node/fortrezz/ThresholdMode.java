/*
 * two fixed threshold modes, each holding a configuration key and a label; the constructor takes
 * the key first, unlike ConfigParam.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

enum ThresholdMode {
    BETWEEN("cfgparam.between", "between"),
    OUTSIDE("cfgparam.outside", "outside");

    String configKey;
    String label;

    private ThresholdMode(String configKey, String label) {
        this.configKey = configKey;
        this.label = label;
    }
}
