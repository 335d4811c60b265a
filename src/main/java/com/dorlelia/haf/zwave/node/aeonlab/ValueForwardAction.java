/*
 * A task step that calls the static MultiSensor.fetchDeviceValues with its sensor and the chain's
 * callback. It adds no work of its own.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ValueForwardAction extends TaskStep {
    final MultiSensor sensor;

    ValueForwardAction(MultiSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        MultiSensor.fetchDeviceValues(sensor, callback);
    }
}
