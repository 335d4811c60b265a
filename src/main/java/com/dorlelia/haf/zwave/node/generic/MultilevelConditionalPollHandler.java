/*
 * Startup step that begins association setup on the multilevel sensor when it reports itself
 * queued, and otherwise completes at once.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class MultilevelConditionalPollHandler extends TaskStep {
    final GenericMultilevelSensor sensor;

    MultilevelConditionalPollHandler(GenericMultilevelSensor sensor, String name) {
        super(name);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        if (sensor.isQueued()) {
            // In this branch startAssociationSetup receives the callback, so it decides when the
            // step completes.
            sensor.startAssociationSetup(callback);
        } else {
            callback.finish();
        }
    }
}
