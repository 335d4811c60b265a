package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Delegates to ZS6301.fetchDevices.
 */
final class SwitchRelayCallback extends TaskStep {

    /**
     * Node whose fetchDevices this task forwards to; fixed at construction.
     */
    final ZS6301 owner;

    SwitchRelayCallback(ZS6301 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Completion is left to ZS6301.fetchDevices, which receives the same callback.
        ZS6301.fetchDevices(owner, callback);
    }
}
