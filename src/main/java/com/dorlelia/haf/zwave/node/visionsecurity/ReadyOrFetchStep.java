/*
 * Task step that branches on the owning ZP3102's queued flag: when isQueued() is true it starts
 * association setup with the step's callback, otherwise it finishes immediately.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ReadyOrFetchStep extends TaskStep {
    final ZP3102 owner;
    ReadyOrFetchStep(ZP3102 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
        if (owner.isQueued()) {
            owner.startAssociationSetup(callback);
        } else {
            callback.finish();
        }
    }
}
