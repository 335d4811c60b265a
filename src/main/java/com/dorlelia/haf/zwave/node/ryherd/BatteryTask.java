/*
 * A task step that asks the node's battery handler for a battery report and hands the step's
 * callback on to that request.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BatteryTask extends TaskStep {
    final Hsm100 device;

    BatteryTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.batteryReport.sendBatteryGet(callback);
    }
}
