package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeDelegateIfMulti extends TaskStep
{
    final UnknownNode node;

    NodeDelegateIfMulti(UnknownNode unknownNode, String name)
    {
        super(name);
        node = unknownNode;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        // Wake-up intervals are only requested when a wakeup handler exists and either wakeupFlag or
        // secureWakeupFlag is above 1; otherwise the step finishes straight away.
        if ((NodeDelegateIfMulti.this.node.wakeupHandler != null) && ((NodeDelegateIfMulti.this.node.wakeupFlag > 1) || (NodeDelegateIfMulti.this.node.secureWakeupFlag > 1)))
        {
            NodeDelegateIfMulti.this.node.wakeupHandler.requestWakeUpIntervals(callback);
            return;
        }
        callback.finish();
    }
}
