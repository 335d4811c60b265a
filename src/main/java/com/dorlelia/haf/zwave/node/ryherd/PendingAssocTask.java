/*
 * A wake-up step that checks whether the node has an association request queued and, if so, hands
 * the step's callback to the node's association setup.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class PendingAssocTask extends TaskStep {
    final Hsm100 device;


    PendingAssocTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        if (device.isQueued()) {
            // a device requested association, complete before we release sleep mode
            device.startAssociationSetup(callback);
        } else {
            // When nothing is queued, the step finishes at once through the callback, so the
            // wake-up chain goes straight on to its sleep step.
            callback.finish();
        }
    }
}
