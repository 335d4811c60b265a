/*
 * Its body matches MultilevelSensorRefreshHandler: fetchSensorValues receives the step's callback
 * and so decides when the step completes.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that reloads values through the sensor's fetchSensorValues.
 */
final class MultilevelSensorReloadHandler extends TaskStep {
    final GenericMultilevelSensor sensor;

    MultilevelSensorReloadHandler(GenericMultilevelSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        this.sensor.fetchSensorValues(callback);
    }
}
