/*
 * Task step that sends a battery get through the lock's battery command and hands it the step's
 * callback, reading nothing else.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchStatusAction extends TaskStep {

    final DanaLock lock;

    FetchStatusAction(final DanaLock lock, String desc) {
        super(desc);
        this.lock = lock;
    }

    @Override
    public final void execute(TaskChain chain, Callback c) {
        lock.batteryCommand.sendBatteryGet(c);
    }
}
