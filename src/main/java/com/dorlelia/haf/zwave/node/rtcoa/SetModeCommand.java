/*
 * Task step that turns the device-level mode passed as its first argument into the Z-Wave mode
 * value and sends it through the CT100 mode handler.
 */
package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Queued step that maps a ThermostatMode to its com.dorlelia.haf.zwave.command2.ThermostatMode value and sends it to the mode handler.
 */
final class SetModeCommand extends TaskStep {

    final ThermostatCommands owner;
    
    SetModeCommand(ThermostatCommands sc, String name, Object... params) {
        super(name, params);
        owner = sc;
    }

    @Override
    public void execute(TaskChain next, Callback user) {
        // getArg(0) is the mode given to ThermostatCommands.setMode; a null mode makes the switch
        // throw NullPointerException.
        ThermostatMode m = (ThermostatMode) getArg(0);
        com.dorlelia.haf.zwave.command2.ThermostatMode zm;
        switch (m) {
        case OFF: zm = com.dorlelia.haf.zwave.command2.ThermostatMode.OFF; break;
        case HEAT: zm = com.dorlelia.haf.zwave.command2.ThermostatMode.HEAT; break;
        case COOL: zm = com.dorlelia.haf.zwave.command2.ThermostatMode.COOL ; break;
        case AUTO: zm = com.dorlelia.haf.zwave.command2.ThermostatMode.AUTO; break;
        // Any mode outside the four the CT100 advertises fails the callback with code 104, and
        // nothing is sent.
        default:
            new StringBuilder("no such mode ").append(m);
            user.fail(104);
            return;
        }
        
        owner.owner.modeControl.setMode(zm, user);
    }

}
