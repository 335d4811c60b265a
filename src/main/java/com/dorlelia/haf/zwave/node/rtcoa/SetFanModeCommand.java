package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.device.capability.FanMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.FM;

/**
 * Queued step that maps a device FanMode onto a TM-style FM value for the fan handler.
 */
final class SetFanModeCommand extends TaskStep {

    final ThermostatCommands owner;
    
    SetFanModeCommand(ThermostatCommands sc, String name, Object... params) {
        super(name, params);
        owner = sc;
    }

    @Override
    public void run(TaskChain next, Callback user) {
        FanMode m = (FanMode) getParam(0);
        FM zm;
        
        switch (m) {
        case AUTO:
            zm = FM.AUTO;
            break;
        case ON:
            // fan "on" is sent as low speed
            zm = FM.LOW;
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
