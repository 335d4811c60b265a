/*
 * A queued step that applies a thermostat mode to the device. The mode is the step's first
 * argument.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetModeTask
    extends TaskStep {

    final ThermostatCommands commands;

    SetModeTask(ThermostatCommands commands, String name, Object ... args) {
        super(name, args);
        this.commands = commands;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // Argument 0 is the mode stored by ThermostatCommands.setMode. Any other type there throws
        // ClassCastException.
        ThermostatMode mode = (ThermostatMode)this.getArg(0);
        this.commands.device.applyThermostatMode(mode, callback);
    }
}
