/*
 * Task-chain step that, when run, sends a battery get through the owning ZP3111's config commands.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sends the owner's configuration commands.
 */
final class SensorForwardCallback extends TaskStep {

    final ZP3111 owner;

    SensorForwardCallback(ZP3111 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Completion waits on this request, because the step's callback is handed to it.
        owner.configCommands.sendBatteryGet(callback);
    }
}
