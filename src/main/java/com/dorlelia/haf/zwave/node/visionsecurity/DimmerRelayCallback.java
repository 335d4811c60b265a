package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Delegates to ZD2102.fetchValues.
 */
final class DimmerRelayCallback extends TaskStep {

    /**
     * Node whose fetchValues this task forwards to; fixed at construction.
     */
    final ZD2102 owner;

    DimmerRelayCallback(ZD2102 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Completion is left to ZD2102.fetchValues, which receives the same callback.
        ZD2102.fetchValues(owner, callback);
    }
}
