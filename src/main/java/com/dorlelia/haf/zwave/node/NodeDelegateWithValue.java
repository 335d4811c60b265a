/*
 * Task step that writes the node's wakeInterval to the device through its wakeup handler, passing
 * the chain callback along. Without a handler it finishes immediately, so nodes lacking wake-up
 * support skip the step.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeDelegateWithValue extends TaskStep
{
    final UnknownNode node;

    NodeDelegateWithValue(UnknownNode unknownNode, String name)
    {
        super(name);
        node = unknownNode;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        if (NodeDelegateWithValue.this.node.wakeupHandler != null)
        {
            NodeDelegateWithValue.this.node.wakeupHandler.setWakeUpInterval(NodeDelegateWithValue.this.node.wakeInterval, callback);
            return;
        }
        callback.finish();
    }
}
