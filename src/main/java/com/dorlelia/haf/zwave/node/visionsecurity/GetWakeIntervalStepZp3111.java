/*
 * ZP3111 counterpart of the wake-interval query step: it calls requestWakeUpNotification on the
 * owner's wakeupCommands handler and hands over the step's callback.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetWakeIntervalStepZp3111 extends TaskStep {
    final ZP3111 owner;
    GetWakeIntervalStepZp3111(ZP3111 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
            owner.wakeupCommands.requestWakeUpNotification(callback);
    }
}
