/*
 * Asks the association probe for its group count and sizes the node's per-group count and member
 * tables from the answer.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final  class GroupAllocStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param name Process name.
     */
    GroupAllocStep(NodeProbe node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        node.associationProbe.requestGroupCount(callback);
    }

    @Override
    public boolean onFinished(TaskChain taskChain) {
        // A count of zero or less makes the step report failure; member rows stay null until group
        // reports fill them.
        if (node.associationProbe.getMaxNodes() > 0) {
            node.associationGroups = new byte[node.associationProbe.getMaxNodes()];
            node.groupMembers = new byte[node.associationProbe.getMaxNodes()][];
            return true;
        }
        return false;
    }

    @Override
    public boolean canRetry(TaskChain taskChain, int code) {
        // Accepts any error code and falls back to a single group, so the chain can go on.
        node.associationGroups = new byte[1];
        node.groupMembers = new byte[1][];
        return true;
    }
}
