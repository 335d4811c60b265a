/*
 * Task step that requests a kWh-scaled reading from one meter endpoint. The chain's callback goes
 * straight to the request, so the step does nothing more after sending it. In MeterFetch it runs
 * before PowerWattsFetch for the same endpoint.
 */
package com.dorlelia.haf.zwave.node.zipato;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.SensorCommand;

final class PowerKwhFetch extends TaskStep {
    PowerKwhFetch(MicroModuleSwitchDouble owner, String id, SensorCommand endpoint) {
        super(id);
        this.owner = owner;
        this.endpoint = endpoint;
    }

    @Override
    final public void execute(TaskChain chain, Callback callback) {
        endpoint.requestSensorScaled(MeterUnit.KWh, callback);
    }

    final MicroModuleSwitchDouble owner;
    final SensorCommand endpoint;
}
