/*
 * Queries the node registry; through NodeInfoCallback the returned value lands in securityState,
 * which AssociationStep reads to pick group members.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeInfoStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param name Process name.
     */
    NodeInfoStep(NodeProbe node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        node.nodeRegistry.query(new NodeInfoCallback(this, callback));
    }
}
