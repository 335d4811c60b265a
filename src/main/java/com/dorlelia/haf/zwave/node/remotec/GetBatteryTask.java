/*
 * A task-chain step that asks the device's sensor sender for a battery reading.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetBatteryTask
    extends TaskStep {

    final QueryStatesTask queryTask;

    GetBatteryTask(QueryStatesTask queryTask, String name) {
        super(name);
        this.queryTask = queryTask;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // The chain's callback goes straight to the sender, so this step ends when the sender
        // reports back.
        this.queryTask.commands.device.sensorSender.sendBatteryGet(callback);
    }
}
