/*
 * Task step for a generic binary sensor that sends one request through the first of its optional
 * handlers present, checked in a fixed order.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BinarySensorFallbackHandler extends TaskStep {

    final GenericBinarySensor sensor;

    BinarySensorFallbackHandler(GenericBinarySensor parent, String name) {
        super(name);
        sensor = parent;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        // Only one branch runs: later handlers are skipped when an earlier one exists, and the
        // chosen call gets the chain callback to end the step.
        if (sensor.batteryHandler != null) {
            sensor.batteryHandler.requestBinarySensorGet(callback);
        } else if (sensor.sensorHandler != null) {
            sensor.sensorHandler.sendBasicGet(callback);
        } else if (sensor.lightHandler != null) {
            sensor.lightHandler.sendAlarmType((byte) 0, callback);
        } else {
            callback.finish();
        }
    }
}
