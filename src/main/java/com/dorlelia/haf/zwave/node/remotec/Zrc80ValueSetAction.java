/*
 * Task step that writes the owner's sleepInterval as the wake-up interval through its battery
 * channel. The value is read when the step runs, not when the step is built.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class Zrc80ValueSetAction extends TaskStep {
    final Zrc80 owner;

    Zrc80ValueSetAction(Zrc80 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.batteryChannel.setWakeUpInterval(owner.sleepInterval, callback);
    }
}
