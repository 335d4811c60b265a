/*
 * Task step that writes the single byte 0 to the lock's AUTO_LATCH_TIME configuration parameter
 * and hands the step's callback to that send.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DisableAutoLatchAction extends TaskStep {

    final DanaLock lock;

    DisableAutoLatchAction(final DanaLock lock, String desc) {
        super(desc);
        this.lock = lock;
    }

    @Override
    public final void execute(TaskChain chain, Callback c) {
        lock.configCommand.sendParam(ConfigParam.AUTO_LATCH_TIME.code, new byte[]{0}, c);
    }
}
