/*
 * The last step of the interview chain: it sends the wake-up no-more message through the wake-up
 * handler and passes the step's callback along.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetupSleepTask extends TaskStep {
    final Hsm100 device;

    SetupSleepTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.wakeupClass.sendWakeUpNoMore(callback);
    }
}
