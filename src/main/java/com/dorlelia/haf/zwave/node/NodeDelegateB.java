/*
 * Task step that sends the wake-up-no-more command through the node's wakeup handler when one
 * exists. A node without a handler finishes the step at once, so the chain moves on.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeDelegateB extends TaskStep
{
    final UnknownNode node;

    NodeDelegateB(UnknownNode unknownNode, String name)
    {
        super(name);
        node = unknownNode;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        if (NodeDelegateB.this.node.wakeupHandler != null)
        {
            NodeDelegateB.this.node.wakeupHandler.sendWakeUpNoMore(callback);
            return;
        }
        callback.finish();
    }
}
