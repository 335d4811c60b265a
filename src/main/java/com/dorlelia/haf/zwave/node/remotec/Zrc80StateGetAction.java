/*
 * Task step that asks the owner's battery channel for a wake-up notification, handing it the
 * step's callback so the chain advances with that request.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class Zrc80StateGetAction extends TaskStep {
    final Zrc80 owner;

    Zrc80StateGetAction(Zrc80 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.batteryChannel.requestWakeUpNotification(callback);
    }
}
