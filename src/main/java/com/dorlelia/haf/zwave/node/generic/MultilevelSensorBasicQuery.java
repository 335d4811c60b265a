/*
 * Startup step that sends wake-up-no-more through the multilevel sensor's wakeUp binding and lets
 * that send complete the step.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class MultilevelSensorBasicQuery extends TaskStep {
    final GenericMultilevelSensor sensor;

    MultilevelSensorBasicQuery(GenericMultilevelSensor sensor, String stepName) {
        super(stepName);
        this.sensor = sensor;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // wakeUp is read without a null check, so it must be set before this step runs, unlike in
        // MultilevelBoundQueryHandler.
        sensor.wakeUp.sendWakeUpNoMore(callback);
    }
}
