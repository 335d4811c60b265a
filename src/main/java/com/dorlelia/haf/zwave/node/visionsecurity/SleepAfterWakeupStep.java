/*
 * Task step that sends wake-up-no-more through the owning ZP3102's sensorReport handler and passes
 * the step's callback on.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SleepAfterWakeupStep extends TaskStep {
    final ZP3102 owner;
    SleepAfterWakeupStep(ZP3102 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
            owner.sensorReport.sendWakeUpNoMore(callback);
    }
}
