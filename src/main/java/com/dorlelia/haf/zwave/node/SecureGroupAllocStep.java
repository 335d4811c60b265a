/*
 * Asks the multi-channel association probe for its groups and sizes the node's per-group tables by
 * the reported endpoint count.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final  class SecureGroupAllocStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param name Process name.
     */
    SecureGroupAllocStep(NodeProbe node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        node.multiAssociationProbe.requestAssociationGroups(callback);
    }

    @Override
    public boolean onFinished(TaskChain taskChain) {
        // A count of zero or less makes the step report failure; this class does not override
        // canRetry, so it has no single-group fallback.
        if (node.multiAssociationProbe.getEndpointCount() > 0) {
            node.associationGroups = new byte[node.multiAssociationProbe.getEndpointCount()];
            node.groupMembers = new byte[node.multiAssociationProbe.getEndpointCount()][];
            return true;
        }
        return false;
    }
}
