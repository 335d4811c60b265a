package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DelayStep;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UnknownSetGuard extends TaskStep
{
    final UnknownNode node;
    UnknownSetGuard(UnknownNode unknownNode, String name)
    {
        super(name);
        node = unknownNode;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        // A set is only replayed when setPending was raised by a deferred level change; the
        // chain then waits 3000 ms for the device to apply it.
        if (UnknownSetGuard.this.node.setPending) {
            new TaskChain("Unknown ZwaveDevice set", callback).add(new UnknownSetFinish(this, "do set")).add(new DelayStep("wait for applying set", 3000)).start();

        }
        else
        {
            callback.finish();
        }
    }
}
