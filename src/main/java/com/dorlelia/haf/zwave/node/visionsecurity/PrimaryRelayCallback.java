package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Delegates to ZP3111.fetchDevices.
 */
final class PrimaryRelayCallback extends TaskStep {

    /**
     * Node whose fetchDevices this task forwards to; fixed at construction.
     */
    final ZP3111 owner;

    PrimaryRelayCallback(ZP3111 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Completion is left to ZP3111.fetchDevices, which receives the same callback.
        ZP3111.fetchDevices(owner, callback);
    }
}
