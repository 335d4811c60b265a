/*
 * A task-chain step that passes its callback to owner.sensorProbe.requestSupportedSensors. The
 * sensorProbe field must be set before the chain reaches this step.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ReportTask extends TaskStep {
    final NodeProbe owner;

    ReportTask(final NodeProbe node, String name) {
        super(name);
        this.owner = node;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.sensorProbe.requestSupportedSensors(callback);
    }
}
