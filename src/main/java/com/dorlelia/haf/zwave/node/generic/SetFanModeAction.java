/*
 * Queued set step that maps the capability fan mode, given as its first argument, to a Z-Wave fan
 * mode and sends it through the thermostat's fan mode command.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetFanModeAction extends TaskStep {

    SetFanModeAction(final ThermostatListener arg, final String task, final Object... context) {
        super(task, context);
        this.owner = arg;
    }

    final ThermostatListener owner;

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // Argument 0 is the mode that ThermostatListener.setFanMode passed when it built this
        // step.
        FanMode mode = (FanMode) getArg(0);
        com.dorlelia.haf.zwave.command2.FanMode zwaveMode;
        switch (mode) {
        case AUTO:
            zwaveMode = com.dorlelia.haf.zwave.command2.FanMode.AUTO;
            break;
        case ON:
            // The capability ON mode is sent as the Z-Wave LOW mode.
            zwaveMode = com.dorlelia.haf.zwave.command2.FanMode.LOW;
            break;
        case CIRCULATION:
            zwaveMode = com.dorlelia.haf.zwave.command2.FanMode.CIRCULATION;
            break;
        // Any other capability mode fails the callback with code 104 and nothing is sent.
        default:
            new StringBuilder("unsupported fan mode ").append(mode);
            callback.fail(104);
            return;
        }
        owner.owner.fanModeControl.setFanMode(zwaveMode, callback);
    }
    
}
