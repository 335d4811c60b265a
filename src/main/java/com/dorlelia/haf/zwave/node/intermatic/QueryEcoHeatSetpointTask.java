/*
 * One of the seven reads chained by ThermostatController.queryStates, run after the cooling
 * setpoint: it requests the energy-save heating setpoint from the CA8900's setpoint handler,
 * passing on the step's callback.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class QueryEcoHeatSetpointTask extends TaskStep {
    final ThermostatController owner;

    QueryEcoHeatSetpointTask(ThermostatController owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.owner.setpointDevice.requestSetpointReport(SetpointType.ENERGY_SAVE_HEATING, callback);
    }
}
