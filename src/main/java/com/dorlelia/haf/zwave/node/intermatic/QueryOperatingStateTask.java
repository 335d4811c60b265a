/*
 * Third read of ThermostatController.queryStates: requests an operating-state report from the
 * CA8900's operating-state handler, passing the step's callback through unchanged.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryOperatingStateTask extends TaskStep {
    final ThermostatController owner;

    QueryOperatingStateTask(ThermostatController owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.owner.operatingState.requestStateReport(callback);
    }
}
