/*
 * A task-chain step that asks the device which features it supports, through querySupported.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetSupportedTask
    extends TaskStep {

    final QueryStatesTask queryTask;

    GetSupportedTask(QueryStatesTask queryTask, String name) {
        super(name);
        this.queryTask = queryTask;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // No work is done here; the chain advances when the device invokes the callback.
        this.queryTask.commands.device.querySupported(callback);
    }
}
