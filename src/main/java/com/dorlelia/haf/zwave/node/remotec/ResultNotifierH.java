/*
 * A task-chain step that runs the device's queryStates with the chain's callback.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ResultNotifierH
    extends TaskStep {

    final Zxt120 device;

    ResultNotifierH(Zxt120 device, String name) {
        super(name);
        this.device = device;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // The device, not this step, decides when the chain continues.
        this.device.queryStates(callback);
    }
}
