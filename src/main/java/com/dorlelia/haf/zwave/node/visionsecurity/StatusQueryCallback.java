package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sends Wake Up No More through the owner's wake-up commands.
 */
final class StatusQueryCallback extends TaskStep {

    /**
     * Node whose wake-up commands send it; fixed at construction.
     */
    final ZS6301 owner;

    StatusQueryCallback(ZS6301 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The callback is passed on, so the step ends when sendWakeUpNoMore completes.
        owner.wakeupCommands.sendWakeUpNoMore(callback);
    }
}
