/*
 * Startup step that requests a luminance reading from the multilevel binding, choosing a plain or
 * a scaled get by sensorCapability, or completes at once when luminance is null.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

final class MultilevelLuminanceQuery extends TaskStep {
    final GenericMultilevelSensor sensor;

    MultilevelLuminanceQuery(GenericMultilevelSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        if (sensor.luminance != null) {
            // A capability below 5 uses the plain get, and 5 or more uses the scaled get for
            // Luminance with scale 0; for example, 4 sends the plain get and 5 the scaled one.
            if (sensor.sensorCapability < 5) {
                sensor.multilevel.requestSensorGet(callback);
            } else {
                sensor.multilevel.requestScaledSensorGet(SensorType.Luminance, 0, callback);
            }
        } else {
            callback.finish();
        }
    }
}
