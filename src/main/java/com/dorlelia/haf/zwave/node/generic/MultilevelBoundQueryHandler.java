/*
 * Startup step that sends wake-up-no-more through the multilevel sensor's wakeUp binding, or
 * completes at once when that binding is null.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class MultilevelBoundQueryHandler extends TaskStep {
    final GenericMultilevelSensor sensor;

    MultilevelBoundQueryHandler(GenericMultilevelSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // Handing the callback to the send leaves completion to it, and finish() covers sensors
        // that have no wakeUp binding.
        if (sensor.wakeUp != null) {
            sensor.wakeUp.sendWakeUpNoMore(callback);
        } else {
            callback.finish();
        }
    }
}
