/*
 * Queued set step that sends a heating or cooling setpoint temperature through the thermostat's
 * setpoint command.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class SetSetpointAction extends TaskStep {
    
    SetSetpointAction(final ThermostatListener arg, final String string, final Object... context) {
        super(string, context);
        this.owner = arg;
    }

    final ThermostatListener owner;

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // Arguments keep the order from ThermostatListener.setSetpoint: the mode first, then the
        // temperature, which the varargs call boxes as a Double and this step unboxes.
        SetpointMode mode = (SetpointMode) getArg(0);
        double temperature = (Double) getArg(1);
        SetpointType native_mode;
        switch (mode) {
        case HEAT:
            native_mode = SetpointType.HEATING;
            break;
        case COOL:
            native_mode = SetpointType.COOLING;
            break;
        // Setpoint modes other than HEAT and COOL fail the callback with code 104 and send
        // nothing.
        default:
            callback.fail(104);
            return;
        }
        owner.owner.setpointControl.setSetpoint(native_mode, temperature, callback);
    }
    
}
