/*
 * A setup step that asks the wake-up handler for the node's wake interval capabilities. Hsm100 is
 * that handler's listener, and its handleTimed fits wakeInterval to the reported range.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetWakeIntervalTask extends TaskStep {
    final Hsm100 device;

    GetWakeIntervalTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.wakeupClass.requestWakeUpIntervals(callback);
    }
}
