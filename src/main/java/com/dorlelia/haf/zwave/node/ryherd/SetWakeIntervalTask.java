/*
 * A setup step that sends the node's wakeInterval to the wake-up handler. It reads the field only
 * when it runs, so any adjustment handleTimed made after the get step is what gets sent.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetWakeIntervalTask extends TaskStep {
    final Hsm100 device;

    SetWakeIntervalTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.wakeupClass.setWakeUpInterval(device.wakeInterval, callback);
    }
}
