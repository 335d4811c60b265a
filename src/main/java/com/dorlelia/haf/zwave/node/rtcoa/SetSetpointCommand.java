/*
 * Task step that sends a heating or cooling setpoint to the CT100 setpoint handler, using the mode
 * and temperature given to ThermostatCommands.setSetpoint.
 */
package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class SetSetpointCommand extends TaskStep {

    final ThermostatCommands owner;
    
    SetSetpointCommand(ThermostatCommands sc, String name, Object... params) {
        super(name, params);
        owner = sc;
    }

    @Override
    public void execute(TaskChain next, Callback user) {
        SetpointMode s = (SetpointMode) getArg(0);
        // The varargs constructor boxed the double into a Double, so this unboxing holds.
        double point = (Double) getArg(1);
        SetpointType t;
        switch (s) {
        case HEAT: t = SetpointType.HEATING; break;
        case COOL: t = SetpointType.COOLING; break;
        // Other setpoint modes fail the callback with code 104, and nothing is sent.
        default:
            user.fail(104);
            return;
        }
        
        // The temperature is sent unchanged, with no unit conversion.
        owner.owner.setpointControl.setSetpoint(t, point, user);
    }

}
