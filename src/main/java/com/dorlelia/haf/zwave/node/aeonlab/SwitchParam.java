/*
 * Configuration parameter numbers for the energy switch. Each is stored as a byte for sendParam.
 * The largest is 0x70, so no cast turns a code negative.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

enum SwitchParam {
    REPORT_ENABLE(0x5a),
    MIN_CHANGE_WATT(0x5b),
    MIN_CHANGE_PCNT(0x5c),
    REPORT_TYPE_1(0x65),
    REPORT_TYPE_2(0x66),
    REPORT_INTERVAL_1(0x6f),
    REPORT_INTERVAL_2(0x70);

    byte code;

    SwitchParam(int iCode) {
        code = (byte) iCode;
    }
}
