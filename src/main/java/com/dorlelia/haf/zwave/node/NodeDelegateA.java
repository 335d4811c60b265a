/*
 * Task step that sends a Basic Get through the node's config handler, handing it the chain's
 * callback so the step completes with that request.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeDelegateA extends TaskStep
{
    final UnknownNode node;

    NodeDelegateA(UnknownNode unknownNode, String name)
    {
        super(name);
        node = unknownNode;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        node.configHandler.sendBasicGet(callback);
    }
}
