/*
 * Step that sends the endpoint's stored level as a Basic Set, using the chain callback.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoSetTask extends TaskStep {

    final BasicSetTask setTask;

    DoSetTask(BasicSetTask setTask, String name) {
        super(name);
        this.setTask = setTask;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // pending is cleared before the send, so a level that arrives while awake during the send
        // marks it again and goes out on a later query.
        setTask.owner.pending = false;
        setTask.owner.basicCommand.sendBasicSet(setTask.owner.level, callback);
    }
}
