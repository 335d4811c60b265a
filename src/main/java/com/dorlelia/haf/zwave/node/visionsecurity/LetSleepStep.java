/*
 * Last step of the ZP3111 interview chain; it sends wake-up-no-more through the owner's
 * wakeupCommands handler, with the step's callback passed through.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LetSleepStep extends TaskStep {
    final ZP3111 owner;
    LetSleepStep(ZP3111 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
            owner.wakeupCommands.sendWakeUpNoMore(callback);
    }
}
