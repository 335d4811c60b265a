/*
 * Connects the application's thermostat interface to a CA8900. Mode and setpoint writes become
 * task steps queued on the node's taskQueue, while queryStates chains seven reads whose outcome
 * goes to the given callback.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;

final class ThermostatController extends ThermostatCallbacks {

    final CA8900 owner;

    ThermostatController(CA8900 thermostat) {
        owner = thermostat;
    }

    @Override
    public void setMode(ThermostatMode mode) {
        // Not run here: the step goes to the node's task group, which decides when it runs.
        owner.taskQueue.enqueue(new SetModeTask(this, "setMode", mode));
    }

    @Override
    public void setSetpoint(SetpointMode mode, double celsius) {
        // celsius is boxed to a Double as the second argument, which matches the cast in
        // SetSetpointTask.
        owner.taskQueue.enqueue(new SetSetpointTask(this, "setSetpoint", mode, celsius));
    }

    @Override
    public void queryStates(Callback cb) {
        new TaskChain("Intermatic CA8900 query states", cb).
        add(new QueryTemperatureTask(this, "temperature")).
        add(new QueryModeTask(this, "mode")).
        add(new QueryOperatingStateTask(this, "operating stae")).
        add(new QueryHeatSetpointTask(this, "setpoint heat")).
        add(new QueryCoolSetpointTask(this, "setpoint cool")).
        add(new QueryEcoHeatSetpointTask(this, "setpoint ecoheat")).
        add(new QueryEcoCoolSetpointTask(this, "setpoint ecocool")).
        start();
    }
}
