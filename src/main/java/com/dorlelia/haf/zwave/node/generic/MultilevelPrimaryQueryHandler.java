package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that sends a battery get when the sensor has a battery, and otherwise finishes at once.
 */
final class MultilevelPrimaryQueryHandler extends TaskStep {
    final GenericMultilevelSensor sensor;

    MultilevelPrimaryQueryHandler(GenericMultilevelSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        if (sensor.battery != null) {
            sensor.battery.sendBatteryGet(callback);
        } else {
            callback.finish();
        }
    }
}
