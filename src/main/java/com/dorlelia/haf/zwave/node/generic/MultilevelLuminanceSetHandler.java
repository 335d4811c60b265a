/*
 * Startup step that requests a lux luminance reading from the multilevel binding, choosing a plain
 * or a scaled get by sensorCapability, or completes at once when luminanceLux is null.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorType;

final class MultilevelLuminanceSetHandler extends TaskStep {
    final GenericMultilevelSensor sensor;

    MultilevelLuminanceSetHandler(GenericMultilevelSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        if (sensor.luminanceLux != null) {
            // A capability below 5 sends the plain get; 5 or more sends the scaled Luminance get
            // with scale 1, where MultilevelLuminanceQuery uses scale 0.
            if (sensor.sensorCapability < 5) {
                sensor.multilevel.requestSensorGet(callback);
            } else {
                sensor.multilevel.requestScaledSensorGet(SensorType.Luminance, 1, callback);
            }
        } else {
            callback.finish();
        }
    }
}
