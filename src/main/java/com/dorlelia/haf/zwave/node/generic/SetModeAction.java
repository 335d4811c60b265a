/*
 * Queued set step that maps the capability thermostat mode, given as its first argument, to the
 * matching Z-Wave mode and sends it through the mode command.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetModeAction extends TaskStep {
    
    SetModeAction(final ThermostatListener arg, final String task, final Object... context) {
        super(task, context);
        this.owner = arg;
    }

    final ThermostatListener owner;

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // Argument 0 is the mode that ThermostatListener.setMode passed when it built this step.
        ThermostatMode mode = (ThermostatMode) getArg(0);
        com.dorlelia.haf.zwave.command2.ThermostatMode native_mode;
        switch (mode) {
        case OFF:
            native_mode = com.dorlelia.haf.zwave.command2.ThermostatMode.OFF;
            break;
        case HEAT:
            native_mode = com.dorlelia.haf.zwave.command2.ThermostatMode.HEAT;
            break;
        case COOL:
            native_mode = com.dorlelia.haf.zwave.command2.ThermostatMode.COOL;
            break;
        // Only OFF, HEAT and COOL are mapped; any other mode fails the callback with code 104 and
        // the mode command is not called.
        default:
            new StringBuilder("no such mode ").append(mode);
            callback.fail(104);
            return;
        }
        owner.owner.modeControl.setMode(native_mode, callback);

    }
    
}
