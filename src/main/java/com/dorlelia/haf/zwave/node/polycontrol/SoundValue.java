/*
 * Sound choices; setConfigText maps the disable value to byte 0 and enable to byte 1.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

enum SoundValue {
    DISABLE("cfgparam.disable", "disable"), ENABLE("cfgparam.enable", "enable");
    
    String label;
    String value;
    
    private SoundValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
