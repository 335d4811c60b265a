package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.device.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.TM;

/**
 * Queued step that maps a ThermostatMode to its TM value and sends it to the mode handler.
 */
final class SetModeCommand extends TaskStep {

    final ThermostatCommands owner;
    
    SetModeCommand(ThermostatCommands sc, String name, Object... params) {
        super(name, params);
        owner = sc;
    }

    @Override
    public void run(TaskChain next, Callback user) {
        // Parameter 0 must be a ThermostatMode; any other type throws ClassCastException.
        ThermostatMode m = (ThermostatMode) getParam(0);
        TM zm;
        switch (m) {
        case OFF: zm = TM.OFF; break;
        case HEAT: zm = TM.HEAT; break;
        case COOL: zm = TM.COOL ; break;
        case AUTO: zm = TM.AUTO; break;
        // Modes outside OFF, HEAT, COOL and AUTO fail with code 104 and send nothing.
        default:
            new StringBuilder("no such mode ").append(m);
            user.fail(104);
            return;
        }
        
        owner.owner.modeControl.setMode(zm, user);
    }

}
