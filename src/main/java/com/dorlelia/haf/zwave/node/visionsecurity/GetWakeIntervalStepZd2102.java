/*
 * Task-chain step that sends a wake-up notification request through the owning ZD2102's sensor
 * report.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Requests the status through the owner's sensor report.
 */
final class GetWakeIntervalStepZd2102 extends TaskStep {

    final ZD2102 owner;

    GetWakeIntervalStepZd2102(ZD2102 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The step's callback travels with the request, so the chain resumes only after the
        // request reports back.
        owner.sensorReport.requestWakeUpNotification(callback);
    }
}
