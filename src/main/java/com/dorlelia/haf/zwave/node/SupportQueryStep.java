/*
 * Asks the node registry to assign a return route from this node to the hub's node id;
 * SupportQueryCallback reports success whether a direct route or a source route is set up.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final  class SupportQueryStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param name Process name.
     */
    SupportQueryStep(NodeProbe node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        node.nodeRegistry.assignReturnRoute(node.getNodeId(), node.getConfiguration().getNodeId(), new SupportQueryCallback(this, callback));
    }
}
