/*
 * A task-chain step that runs the device's own queryStates with the chain's callback.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetStatesTask
    extends TaskStep {

    final QueryStatesTask queryTask;

    GetStatesTask(QueryStatesTask queryTask, String name) {
        super(name);
        this.queryTask = queryTask;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // The callback is passed through unchanged, so the device's result decides whether the
        // chain goes on.
        this.queryTask.commands.device.queryStates(callback);
    }
}
