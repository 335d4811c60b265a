/*
 * Task step that passes the MODE configuration parameter and the step's callback to the lock's
 * applyConfigParam, which does all the work.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchModeAction extends TaskStep {

    final DanaLock lock;

    FetchModeAction(final DanaLock lock, String desc) {
        super(desc);
        this.lock = lock;
    }

    @Override
    public final void execute(TaskChain chain, Callback c) {
        lock.applyConfigParam(ConfigParam.MODE, c);
    }
}
