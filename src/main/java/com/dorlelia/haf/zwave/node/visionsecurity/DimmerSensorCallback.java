/*
 * Task-chain step that, when run, asks the owning ZD2102's battery channel for a binary sensor
 * get.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sends through the owner's battery channel.
 */
final class DimmerSensorCallback extends TaskStep {

    final ZD2102 owner;

    DimmerSensorCallback(ZD2102 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The step completes only once this request reports back, because the step's callback is
        // passed to it.
        owner.batteryChannel.requestBinarySensorGet(callback);
    }
}
