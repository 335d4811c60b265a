/*
 * A task-chain step that asks the temperature sensor for a reading.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ResultNotifierF
    extends TaskStep {

    final Zxt120 device;

    ResultNotifierF(Zxt120 device, String name) {
        super(name);
        this.device = device;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // The chain's callback is handed straight to the sensor, which reports the result.
        this.device.temperatureSensor.requestSensorGet(callback);
    }
}
