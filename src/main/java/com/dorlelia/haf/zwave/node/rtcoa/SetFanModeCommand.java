package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Queued step that maps a device FanMode onto a com.dorlelia.haf.zwave.command2.ThermostatMode-style com.dorlelia.haf.zwave.command2.FanMode value for the fan handler.
 */
final class SetFanModeCommand extends TaskStep {

    final ThermostatCommands owner;
    
    SetFanModeCommand(ThermostatCommands sc, String name, Object... params) {
        super(name, params);
        owner = sc;
    }

    @Override
    public void execute(TaskChain next, Callback user) {
        FanMode m = (FanMode) getArg(0);
        com.dorlelia.haf.zwave.command2.FanMode zm;
        
        switch (m) {
        case AUTO:
            zm = com.dorlelia.haf.zwave.command2.FanMode.AUTO;
            break;
        case ON:
            // fan "on" is sent as low speed
            zm = com.dorlelia.haf.zwave.command2.FanMode.LOW;
            break;
        // CIRCULATION and any other mode fail with code 104 and send nothing.
        default:
            new StringBuilder("unsupported fan mode ").append(m);
            user.fail(104);
            return;
        }

        owner.owner.fanControl.setFanMode(zm, user);
    }

}
