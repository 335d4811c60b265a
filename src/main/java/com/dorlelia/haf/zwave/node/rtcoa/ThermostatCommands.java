/*
 * Entry point for thermostat requests on the CT100. Set requests are wrapped in task steps and
 * queued on owner.taskQueue, while queryStates builds a one-off chain of six read steps. Every
 * step reaches the handlers through owner.
 */
package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;

final class ThermostatCommands extends ThermostatCallbacks {

    final CT100 owner;
    
    ThermostatCommands(CT100 n) {
        super();
        owner = n;
    }

    @Override
    public void setMode(ThermostatMode type) {
        // Returns right after enqueueing; the mode is sent only when the queue reaches this step.
        owner.taskQueue.enqueue(new SetModeCommand(this, "setMode", type));
    }

    @Override
    public void setSetpoint(SetpointMode type, double temp) {
        owner.taskQueue.enqueue(new SetSetpointCommand(this, "setSetpoint", type, temp));
    }

    @Override
    public void queryStates(Callback user) {
        // The reads run in the order added: temperature, mode, operating state, heat setpoint,
        // cool setpoint, then fan mode.
        new TaskChain("RTCOA CT100 query states", user)
            .add(new QueryTemperature(this, "temperature"))
            .add(new QueryMode(this, "mode"))
            .add(new QueryOperatingState(this, "operating stae"))
            .add(new QueryHeatSetpoint(this, "setpoint heat"))
            .add(new QueryCoolSetpoint(this, "setpoint cool"))
            .add(new QueryFanMode(this, "fan mode"))
            .start();
    }

    @Override
    public void setFanMode(FanMode type) {
        owner.taskQueue.enqueue(new SetFanModeCommand(this, "setFanMode", type));
    }
    
}
