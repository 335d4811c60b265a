/*
 * Starts multi-channel association group setup on the node's multi-association probe at group 1
 * and hands this step's callback to NodeProbe.setupMultiAssociationGroup.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final  class VersionQueryStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param name Process name.
     */
    VersionQueryStep(NodeProbe node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
         NodeProbe.setupMultiAssociationGroup(node, node.multiAssociationProbe, (byte) 1, callback);
    }
}
