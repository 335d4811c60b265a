/*
 * Task step that asks the lock's configuration command for the current MODE parameter by its code
 * and hands it the step's callback.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ReadModeAction extends TaskStep {

    final DanaLock lock;

    ReadModeAction(final DanaLock lock, String desc) {
        super(desc);
        this.lock = lock;
    }

    @Override
    public final void execute(TaskChain chain, Callback c) {
        lock.configCommand.requestParam(ConfigParam.MODE.code, c);
    }
}
