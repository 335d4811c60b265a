/*
 * Pairs the disabled and enabled states with a resource key and a short lookup key.
 */
package com.dorlelia.haf.zwave.node.remotec;

enum EnabledState {
    DISABLED("cfgparam.disabled", "disabled"),
    ENABLED("cfgparam.enabled", "enabled");

    String configKey;
    String lookupKey;

    private EnabledState(String configKey, String lookupKey) {
        this.configKey = configKey;
        this.lookupKey = lookupKey;
    }
}
