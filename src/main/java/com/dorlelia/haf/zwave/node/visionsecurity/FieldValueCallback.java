/*
 * Task-chain step that writes the owning ZD2102's stored wake interval through the node's sensor
 * report.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sets the owner's wake-up interval.
 */
final class FieldValueCallback extends TaskStep {

    final ZD2102 owner;

    FieldValueCallback(ZD2102 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The interval is read at run time, and the step's callback goes with the request, so the
        // chain waits for that request to report back.
        owner.sensorReport.setWakeUpInterval(owner.wakeInterval, callback);
    }
}
