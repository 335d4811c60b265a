package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Delegates to ZD2102vNoti.fetchValues.
 */
final class NotifierRelayCallback extends TaskStep {

    /**
     * Node whose fetchValues this task forwards to; fixed at construction, not changed later.
     */
    final ZD2102vNoti owner;

    NotifierRelayCallback(ZD2102vNoti owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Completion is left to ZD2102vNoti.fetchValues, which receives the same callback.
        ZD2102vNoti.fetchValues(owner, callback);
    }
}
