/*
 * A task step that requests a reading from the temperature sensor handler and hands the step's
 * callback on to that request.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class TemperatureTask extends TaskStep {
    final Hsm100 device;

    TemperatureTask(Hsm100 hsm100, String desc) {
        super(desc);
        device = hsm100;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        device.temperatureSensor.requestSensorGet(callback);
    }
}
