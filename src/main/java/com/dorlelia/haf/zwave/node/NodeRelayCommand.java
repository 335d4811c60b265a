/*
 * Task step whose execute only hands the node and the chain's callback to UnknownNode.runSet; the
 * step completes when runSet completes that callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeRelayCommand extends TaskStep
{
    final UnknownNode node;

    NodeRelayCommand(UnknownNode unknownNode, String name)
    {
        super(name);
        node = unknownNode;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
        UnknownNode.runSet(node, callback);
    }

}
