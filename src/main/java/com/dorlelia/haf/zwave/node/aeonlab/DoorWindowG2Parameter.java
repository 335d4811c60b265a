/*
 * Configuration parameter numbers for the door/window node, each narrowed to a byte for sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

enum DoorWindowG2Parameter {
    SENSOR_REPORT_VAL(1),
    INITIAL_POWER_ON(2),
    BASIC_REPORT_VAL(3),
    REPORTS_FLAG(121);

    byte value;

    DoorWindowG2Parameter(int value) { this.value = (byte) value; }
}
