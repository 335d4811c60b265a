/*
 * Names the device's configuration parameters 1 to 7, each kept as the byte code sent with a
 * parameter write.
 */
package com.dorlelia.haf.zwave.node.ryherd;

enum ConfigParam {
    SENSITIVITY(1), ON_TIME(2), LED_ON_OFF(3),
    LIGTH_THRES(4), STAY_AWAKE(5), ON_VALUE(6),
    TEMP_ADJ(7);

    byte code;

    ConfigParam(int code) {
        this.code = (byte) code;
    }
}
