/*
 * The last step of each onTick chain: it sends the same wake-up no-more message as SetupSleepTask,
 * after the readings and any pending association.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class WakeupSleepTask extends TaskStep {
    final Hsm100 device;

    WakeupSleepTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.wakeupClass.sendWakeUpNoMore(callback);
    }
}
