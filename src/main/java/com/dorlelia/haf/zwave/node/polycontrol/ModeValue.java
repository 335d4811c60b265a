/*
 * Lock mode choices: label is the text key shown in the config list, and value is the string
 * stored and compared.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

// constant for mode value
enum ModeValue {
    POWER_SAVING("cfgparam.powersaving", "powersaving"), NORMAL("cfgparam.normal" , "normal");
    
    String label;
    String value;
    private ModeValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
