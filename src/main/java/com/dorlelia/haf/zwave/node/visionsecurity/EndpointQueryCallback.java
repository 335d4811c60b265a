/*
 * Task-chain step that writes the owning ZS6301's stored wake interval through the node's wake-up
 * commands.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sets the owner's wake-up interval.
 */
final class EndpointQueryCallback extends TaskStep {

    final ZS6301 owner;

    EndpointQueryCallback(ZS6301 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // wakeInterval is read when the step runs, not at construction, so a change made before
        // then is the value that gets sent.
        owner.wakeupCommands.setWakeUpInterval(owner.wakeInterval, callback);
    }
}
