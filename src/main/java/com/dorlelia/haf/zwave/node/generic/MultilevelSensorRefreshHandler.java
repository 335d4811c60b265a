package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that hands the refresh to the sensor's fetchSensorValues with this step's callback.
 */
final class MultilevelSensorRefreshHandler extends TaskStep {
    final GenericMultilevelSensor sensor;

    MultilevelSensorRefreshHandler(GenericMultilevelSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        this.sensor.fetchSensorValues(callback);
    }
}
