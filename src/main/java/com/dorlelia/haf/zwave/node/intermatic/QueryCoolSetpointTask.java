/*
 * One of the seven reads chained by ThermostatController.queryStates: it asks the CA8900's
 * setpoint handler for the cooling setpoint report and passes on the step's callback unchanged.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class QueryCoolSetpointTask extends TaskStep {
    final ThermostatController owner;

    QueryCoolSetpointTask(ThermostatController owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.owner.setpointDevice.requestSetpointReport(SetpointType.COOLING, callback);
    }
}
