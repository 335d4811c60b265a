/*
 * A task step that requests a reading from the luminance sensor handler and hands the step's
 * callback on to that request.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LuminanceTask extends TaskStep {
    final Hsm100 device;

    LuminanceTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.luminanceSensor.requestSensorGet(callback);
    }
}
