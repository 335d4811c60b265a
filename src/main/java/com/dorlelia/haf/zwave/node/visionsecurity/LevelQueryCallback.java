/*
 * Task-chain step that sends a wake-up notification request through the owning ZS6301's wake-up
 * commands.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Requests the level through the owner's wake-up commands.
 */
final class LevelQueryCallback extends TaskStep {

    final ZS6301 owner;

    LevelQueryCallback(ZS6301 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Passing the step's callback means the step completes only when this request reports
        // back.
        owner.wakeupCommands.requestWakeUpNotification(callback);
    }
}
