/*
 * Task step that writes the owning ZP3102's current wakeInterval value as the wake-up interval
 * through its sensorReport handler, handing the step's callback to that call.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetDeviceValueStep extends TaskStep {
    final ZP3102 owner;
    GetDeviceValueStep(ZP3102 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
            owner.sensorReport.setWakeUpInterval(owner.wakeInterval, callback);
    }
}
