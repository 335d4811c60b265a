/*
 * Task step with the same body as NodeRelayCommand: it passes the node and the chain's callback to
 * UnknownNode.runSet and completes with that callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeRelayCommandAlt extends TaskStep
{
    final UnknownNode node;

    NodeRelayCommandAlt(UnknownNode unknownNode, String name)
    {
        super(name);
        node = unknownNode;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
        UnknownNode.runSet(node, callback);
    }

}
