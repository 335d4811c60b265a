/*
 * A task-chain step that asks the setpoint setter for the setpoint types the device supports.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ResultNotifierC
    extends TaskStep {

    final Zxt120 device;

    ResultNotifierC(Zxt120 device, String name) {
        super(name);
        this.device = device;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // The chain's callback is handed straight to the setter, which reports the result.
        this.device.setpointSetter.requestSupportedTypes(callback);
    }
}
