/*
 * Parameter numbers for ZW100A sendParam calls, each held as a byte in code.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

enum ZW100AParam
{
    OFF_DELAY((byte)0x03),
    SENSITIVITY((byte)0x06),
    REPORT_TYPE_1((byte)0x65),
    REPORT_TYPE_2((byte)0x66),
    REPORT_TYPE_3((byte)0x67),
    REPORT_INTERVAL_1((byte)0x6F),
    REPORT_INTERVAL_2((byte)0x70),
    REPORT_INTERVAL_3((byte)0x71);

    /**
     * Every constant is at most 0x71, which is 113 and below 127, so the byte cast keeps its
     * value.
     */
    byte code;

    ZW100AParam(int c)
    {
        code = (byte)c;
    }
}
