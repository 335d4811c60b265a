/*
 * Speed and torque choices in ascending order; setConfigText sends their value strings as bytes 1
 * to 5, and onByteArray maps those bytes back.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

enum SpeedValue {
    SLOWEST("cfgparam.slowest", "slowest"), 
    SLOW("cfgparam.slow", "slow"), 
    NORMAL("cfgparam.normal", "normal"), 
    FAST("cfgparam.fast", "fast"), 
    FASTEST("cfgparam.fastest", "fastest");
    
    String label;
    String value;
    
    private SpeedValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
