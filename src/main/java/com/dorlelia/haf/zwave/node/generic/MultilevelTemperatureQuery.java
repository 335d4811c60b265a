/*
 * Startup step that requests a temperature reading from the multilevel binding, choosing a plain
 * or a scaled get by sensorCapability, or completes at once when temperature is null.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

final class MultilevelTemperatureQuery extends TaskStep {
    final GenericMultilevelSensor sensor;

    MultilevelTemperatureQuery(GenericMultilevelSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        if (sensor.temperature != null) {
            // A capability below 5 uses the plain get; 5 or more uses the scaled get for
            // Temperature with scale 0, so capability 6 takes the scaled path.
            if (sensor.sensorCapability < 5) {
                sensor.multilevel.requestSensorGet(callback);
            } else {
                sensor.multilevel.requestScaledSensorGet(SensorType.Temperature, 0, callback);
            }
        } else {
            callback.finish();
        }
    }
}
