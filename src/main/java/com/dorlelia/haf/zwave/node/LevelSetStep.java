/*
 * Task-chain step that queues a LevelSetTask for a controller node. The task's reply drives
 * sendPowerLevel with the step's value and frame.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.Frame;

final class LevelSetStep extends TaskStep {

    final ZwaveControllerNode owner;
    final byte level;
    final byte value;
    final Frame command;

    LevelSetStep(ZwaveControllerNode owner, String tag, byte level, byte value, Frame command) {
        super(tag);
        this.owner = owner;
        this.level = level;
        this.value = value;
        this.command = command;
    }

    @Override
    public final void execute(TaskChain chain, Callback cb) {
        // level is the first argument to commandQueue.send. The chain callback rides in the task,
        // so this step completes only through the task's reply path.
        owner.commandQueue.send(level, new LevelSetTask(this, cb));
    }
}
