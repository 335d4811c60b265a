/*
 * Task step that requests the battery level through the node's switchHandler when that handler is
 * present. Otherwise it finishes at once, so the chain proceeds without a battery reading.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeStatusGet extends TaskStep
{
    final UnknownNode node;

    NodeStatusGet(UnknownNode unknownNode, String name)
    {
        super(name);
        node = unknownNode;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        if (NodeStatusGet.this.node.switchHandler != null)
        {
            NodeStatusGet.this.node.switchHandler.sendBatteryGet(callback);
            return;
        }
        callback.finish();
    }
}
