/*
 * Task step that has the owning ZP3102's sensorReport handler call requestWakeUpNotification, with
 * the step's callback passed in so that request controls when the step completes.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetWakeIntervalStep extends TaskStep {
    final ZP3102 owner;
    GetWakeIntervalStep(ZP3102 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
            owner.sensorReport.requestWakeUpNotification(callback);
    }
}
