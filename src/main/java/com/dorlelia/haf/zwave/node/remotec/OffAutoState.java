/*
 * Pairs the off and auto states with a resource key and a short lookup key.
 */
package com.dorlelia.haf.zwave.node.remotec;

enum OffAutoState {
    OFF("cfgparam.off", "off"),
    AUTO("cfgparam.auto", "auto");

    String configKey;
    String lookupKey;

    private OffAutoState(String configKey, String lookupKey) {
        this.configKey = configKey;
        this.lookupKey = lookupKey;
    }
}
