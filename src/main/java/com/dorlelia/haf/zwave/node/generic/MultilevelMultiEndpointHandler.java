/*
 * Startup step that asks the multilevel sensor's wakeUp binding for its wake-up intervals, or
 * completes the step at once.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class MultilevelMultiEndpointHandler extends TaskStep {
    final GenericMultilevelSensor sensor;

    MultilevelMultiEndpointHandler(GenericMultilevelSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The request goes out only with a wakeUp binding and wakeValue or wakeSize above 1:
        // wakeValue 2 with wakeSize 1 sends it, while both at 1 skips it.
        if (this.sensor.wakeUp != null
            && (sensor.wakeValue > 1 || sensor.wakeSize > 1)) {
            this.sensor.wakeUp.requestWakeUpIntervals(callback);
        } else {
            callback.finish();
        }
    }
}
