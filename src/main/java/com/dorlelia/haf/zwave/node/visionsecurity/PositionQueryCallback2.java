package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
* Sends Wake Up No More through the owner's sensor report.
 */
final class PositionQueryCallback2 extends TaskStep {

    /**
     * Node whose sensor report sends it; fixed at construction.
     */
    final ZD2102 owner;

    PositionQueryCallback2(ZD2102 owner, String stepName) {
        super(stepName);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        // The callback is passed on, so the step ends when sendWakeUpNoMore completes.
        owner.sensorReport.sendWakeUpNoMore(callback);
    }
}
