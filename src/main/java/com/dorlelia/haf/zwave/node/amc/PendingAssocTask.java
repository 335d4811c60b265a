/*
 * An SRZ2100 wakeup step that starts association setup only when one is queued; otherwise it
 * finishes the callback at once so the chain can continue.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class PendingAssocTask extends TaskStep {
    final SRZ2100 owner;

    PendingAssocTask(final SRZ2100 owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void execute(final TaskChain client, final Callback callback) {
        if (owner.isQueued())
            owner.startAssociationSetup(callback);
        else
            callback.finish();
    }
}
