/*
 * Task-chain step for a ZS6301 that checks the node's queued state each time it runs, not when it
 * is built.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Runs the owner's association setup when it is queued, otherwise finishes the callback.
 */
final class ConditionalCompleteCallbackZs6301 extends TaskStep {

    final ZS6301 owner;

    ConditionalCompleteCallbackZs6301(ZS6301 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // If the node is queued, completion is left to startAssociationSetup through the shared
        // callback. If not, the callback finishes immediately and no request goes out.
        if (owner.isQueued()) {
            owner.startAssociationSetup(callback);
        } else {
            callback.finish();
        }
    }
}
