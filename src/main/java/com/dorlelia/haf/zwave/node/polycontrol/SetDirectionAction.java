/*
 * Task step that writes the single byte 0 to the lock's DIRECTION parameter through
 * sendParamWithFlag with the flag set to true, passing the step's callback.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetDirectionAction extends TaskStep {

    final DanaLock lock;

    SetDirectionAction(final DanaLock lock, String desc) {
        super(desc);
        this.lock = lock;
    }

    @Override
    public final void execute(TaskChain chain, Callback c) {
        lock.configCommand.sendParamWithFlag(ConfigParam.DIRECTION.code,
                new byte[]{0}, true, c);
    }
}
