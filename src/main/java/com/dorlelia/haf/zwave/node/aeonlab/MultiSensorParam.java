/*
 * Configuration parameter numbers for the multi-sensor. Each is kept as a byte for sendParam
 * calls.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

enum MultiSensorParam {
    WAKEUP_10MIN(0x02),
    OFF_DELAY(0x03),
    PIR_ENABLE(0x04),
    MOTION_CMD(0x05),
    REPORT_TYPE_1(0x65),
    REPORT_TYPE_2(0x66),
    REPORT_TYPE_3(0x67),
    REPORT_INTERVAL_1(0x6F),
    REPORT_INTERVAL_2(0x70),
    REPORT_INTERVAL_3(0x71);

    byte code;

    MultiSensorParam(int iCode) {
        // Every listed value is at most 0x71, so the cast to byte never turns a code negative.
        code = (byte) iCode;
    }
}
