/*
 * Receives thermostat requests from the device layer and turns them into task steps that reach the
 * command objects through owner. Each set request becomes one step enqueued on the node's shared
 * task queue, while queryStates builds and starts its own chain of five report requests in a fixed
 * order.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;

final class ThermostatListener extends ThermostatCallbacks {

    final GenericThermostatNode owner;

    ThermostatListener(final GenericThermostatNode arg) {
        this.owner = arg;
    }

    @Override
    public final void setMode(ThermostatMode mode) {
        owner.taskQueue.enqueue(new SetModeAction(this, "setMode", mode));
    }

    @Override
    public final void setSetpoint(SetpointMode mode, double temperature) {
        owner.taskQueue.enqueue(new SetSetpointAction(this, "setSetpoint", mode, temperature));
    }

    @Override
    public final void queryStates(Callback callback) {
        // The order is mode, operating state, fan mode, heating setpoint, cooling setpoint. Steps
        // for absent command classes finish without sending, so the same chain serves every node.
        new TaskChain(" query states", callback)
        .add(new QueryModeAction(this, "mode"))
        .add(new QueryOperatingStateAction(this, "operating state"))
        .add(new QueryFanModeAction(this, "fan mode"))
        .add(new QuerySetpointHeatAction(this, "setpoint heat"))
        .add(new QuerySetpointCoolAction(this, "setpoint cool"))
        .start();
    }

    @Override
    public final void setFanMode(FanMode mode) {
        owner.taskQueue.enqueue(new SetFanModeAction(this, "setFanMode", mode));
    }

}
