/*
 * Task step run inside UnknownSetGuard's chain: it clears setPending first, then sends the node's
 * stored level as a Basic Set, so a deferred level is replayed once.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UnknownSetFinish extends TaskStep
{
    final UnknownSetGuard owner;

    UnknownSetFinish(UnknownSetGuard guard, String name)
    {
        super(name);
        owner = guard;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        owner.node.setPending = false;
        owner.node.configHandler.sendBasicSet(owner.node.level, callback);
    }
}
