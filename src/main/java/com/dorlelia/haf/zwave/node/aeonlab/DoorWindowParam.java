/*
 * Parameter numbers for DoorWindow sendParam calls, each held as a byte in code.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

enum DoorWindowParam
{
    SENSOR_REPORT_VAL((byte)0x01),
    INITIAL_POWER_ON((byte)0x02),
    BASIC_REPORT_VAL((byte)0x03),
    REPORTS_FLAG((byte)0x79);

    /**
     * Passed as the first argument of sendParam by DoorWindowBasicReportSet and
     * DoorWindowReportsFlagSet.
     */
    byte code;

    DoorWindowParam(int c)
    {
        code = (byte)c;
    }
}
