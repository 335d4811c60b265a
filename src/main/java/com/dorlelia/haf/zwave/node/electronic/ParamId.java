/*
 * Names the three ABMHZv2 parameter numbers, 1 to 3, held as bytes for ParamCommand calls.
 */
package com.dorlelia.haf.zwave.node.electronic;

enum ParamId{
    CALIBRATION_STATE(1),
    MOTOR_DIRECTION(2),
    ENABLE_TILT(3);
    byte paramNumber;
    ParamId(int paramNumber){
        this.paramNumber = (byte)paramNumber;
    }

};
