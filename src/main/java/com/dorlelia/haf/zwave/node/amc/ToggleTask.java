/*
 * Task-chain step that delegates to the SRZ6100's fetchDeviceValues, handing on the callback it
 * was given so that method decides how the step ends.
 */
package com.dorlelia.haf.zwave.node.amc;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ToggleTask extends TaskStep {

    final SRZ6100 device;

    ToggleTask(SRZ6100 srz6100, String name) {
        super(name);
        this.device = srz6100;
    }

    @Override
    public final void execute(TaskChain taskchain, Callback callback) {
        this.device.fetchDeviceValues(callback);
    }
}
