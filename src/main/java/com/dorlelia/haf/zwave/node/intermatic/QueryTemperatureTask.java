/*
 * First read of ThermostatController.queryStates: sends a sensor get through the CA8900's
 * temperature sensor handler, handing it the step's callback.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryTemperatureTask extends TaskStep {
    final ThermostatController owner;

    QueryTemperatureTask(ThermostatController owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        owner.owner.tempSensor.requestSensorGet(callback);
    }
}
