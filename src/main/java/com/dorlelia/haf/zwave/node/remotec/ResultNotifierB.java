/*
 * A task-chain step that asks the mode setter for the thermostat modes the device supports.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ResultNotifierB
    extends TaskStep {

    final Zxt120 device;

    ResultNotifierB(Zxt120 device, String name) {
        super(name);
        this.device = device;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // The chain's callback is handed straight to the setter, which reports the result.
        this.device.modeSetter.requestSupportedModes(callback);
    }
}
