/*
 * Pairs normal and high power levels with a resource key and a short lookup key.
 */
package com.dorlelia.haf.zwave.node.remotec;

enum PowerLevel {
    NORMAL("cfgparam.normalpower", "normalpower"),
    HIGH("cfgparam.highpower", "highpower");

    String configKey;
    String lookupKey;

    private PowerLevel(String configKey, String lookupKey) {
        this.configKey = configKey;
        this.lookupKey = lookupKey;
    }
}
