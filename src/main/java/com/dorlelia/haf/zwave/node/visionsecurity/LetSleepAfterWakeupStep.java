/*
 * Last step of the ZP3111 wakeup chain in onTick; it sends wake-up-no-more through the owner's
 * wakeupCommands handler, passing the step's callback along.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LetSleepAfterWakeupStep extends TaskStep {
    final ZP3111 owner;
    LetSleepAfterWakeupStep(ZP3111 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
            owner.wakeupCommands.sendWakeUpNoMore(callback);
    }
}
