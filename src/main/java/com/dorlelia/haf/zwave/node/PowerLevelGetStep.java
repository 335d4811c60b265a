/*
 * Task-chain step that queues a PowerLevelGetTask. The task's reply sends the power level with a
 * zero second argument.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.Frame;

final class PowerLevelGetStep extends TaskStep {

    final ZwaveControllerNode owner;
    final Frame command;

    PowerLevelGetStep(ZwaveControllerNode owner, String tag, Frame command) {
        super(tag);
        this.owner = owner;
        this.command = command;
    }

    @Override
    public final void execute(TaskChain chain, Callback cb) {
        // The level byte here is fixed at 0. The chain callback travels inside the task.
        owner.commandQueue.send(
                (byte) 0,
                new PowerLevelGetTask(this, cb));
    }
}
