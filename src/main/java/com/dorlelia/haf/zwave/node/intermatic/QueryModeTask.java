/*
 * Second read of ThermostatController.queryStates: asks the CA8900's mode handler for a mode
 * report, handing that handler the step's callback.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryModeTask extends TaskStep {
    final ThermostatController owner;

    QueryModeTask(ThermostatController owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.owner.modeControl.requestModeReport(callback);
    }
}
