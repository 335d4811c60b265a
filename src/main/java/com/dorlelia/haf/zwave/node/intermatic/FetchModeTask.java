/*
 * First step of the setpoint chain: asks the node's mode handler for a mode report before
 * ChangeModeTask compares against the node's stored mode, passing the step's callback along.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchModeTask extends TaskStep {
    final SetSetpointTask owner;

    FetchModeTask(SetSetpointTask owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.owner.owner.modeControl.requestModeReport(callback);
    }
}
