/*
 * Turns thermostat capability calls into work on the thermostat's task machinery. Mode, setpoint
 * and fan-mode changes are wrapped with their arguments as steps and enqueued on rootTask, where
 * SetModeTask, SetSetpointTask and SetFanModeTask later unpack them. queryStates instead builds
 * its own chain of query steps that reports to the caller's callback.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;

final class ThermostatCommandHandler extends ThermostatCallbacks {
    final GenericThermostat thermostat;

    private ThermostatCommandHandler(GenericThermostat thermostat) {
        this.thermostat = thermostat;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    ThermostatCommandHandler(GenericThermostat thermostat, byte ignored) {
        this(thermostat);
    }

    @Override
    public final void setMode(ThermostatMode mode) {
        thermostat.rootTask.enqueue(new SetModeTask(this, "setMode", mode));
    }

    @Override
    public final void setSetpoint(SetpointMode logicMode, double setpoint) {
        // The double setpoint is autoboxed to a Double in the step's arguments, which
        // SetSetpointTask reads back from argument 1.
        thermostat.rootTask.enqueue(new SetSetpointTask(this, "setSetpoint", logicMode, setpoint));
    }

    @Override
    public final void setFanMode(FanMode mode) {
        thermostat.rootTask.enqueue(new SetFanModeTask(this, "setFanMode", mode));
    }

    /**
     * Steps run in the order added: temperature, mode, operating state, fan mode, then heating and
     * cooling setpoints; steps whose optional binding is missing finish without a request, and the
     * chain reports to caller.
     */
    @Override
    public final void queryStates(Callback caller) {
        // Queries each state in turn.
        new TaskChain("Generic Thermostat query states", caller)
                .add(new TemperatureQueryTask(this, "temperature"))
                .add(new ModeQueryTask(this, "mode"))
                .add(new OperatingStateQueryTask(this, "operating state"))
                .add(new FanModeQueryTask(this, "fan mode"))
                .add(new HeatingSetpointQueryTask(this, "setpoint heat"))
                .add(new CoolingSetpointQueryTask(this, "setpoint cool"))
                .start();
    }
}
