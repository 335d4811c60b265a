/*
 * A task-chain step that finishes at once when owner.rescanRequested is set. Otherwise it hands
 * its callback to the security key's requestSupportedSecurity.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeInfoTask extends TaskStep {
    final NodeProbe owner;

    NodeInfoTask(final NodeProbe node, String name) {
        super(name);
        this.owner = node;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        if (owner.rescanRequested) {
            callback.finish();
        } else {
            owner.getSecurityKey().requestSupportedSecurity(callback);
        }
    }
}
