/*
 * Starts association group setup on the node's association probe, always at group 1, and passes
 * this step's callback through to NodeProbe.setupAssociationGroup.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final  class GroupQueryStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param name Process name.
     */
    GroupQueryStep(NodeProbe node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        NodeProbe.setupAssociationGroup(node, node.associationProbe, (byte) 1, callback);
    }
}
