/*
 * Task-chain step that asks the ABMHZv2's ParamCommand handler for parameter MOTOR_DIRECTION,
 * number 2, on the handler whose listener is ParameterListener.
 */
package com.dorlelia.haf.zwave.node.electronic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class MotorDirectionSetupTask extends TaskStep {
    final ABMHZv2 device;

    MotorDirectionSetupTask(ABMHZv2 abmhzv2, String name) {
        super(name);
        this.device = abmhzv2;
    }

    @Override
    public final void execute(TaskChain taskchain, Callback callback) {
        this.device.binarySwitchCc.requestParam(ParamId.MOTOR_DIRECTION.paramNumber, callback);
    }
}
