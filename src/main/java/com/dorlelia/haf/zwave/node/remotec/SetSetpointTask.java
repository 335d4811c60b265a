/*
 * A queued step that turns a generic setpoint mode into a Z-Wave setpoint type and sends the new
 * value through the device's setpoint setter.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class SetSetpointTask
    extends TaskStep {

    final ThermostatCommands commands;

    SetSetpointTask(ThermostatCommands commands, String name, Object ... args) {
        super(name, args);
        this.commands = commands;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // Arguments arrive in the order ThermostatCommands.setSetpoint passes them: mode, then
        // value.
        SetpointMode mode = (SetpointMode)this.getArg(0);
        // The double was boxed into a Double when passed as a varargs Object, so it is unboxed
        // here.
        double value = (Double)this.getArg(1);
        SetpointType type;
        // For example, ECO_COOL with 24.0 becomes ENERGY_SAVE_COOLING with 24.0. Any mode outside
        // these four cases fails the step before anything is sent.
        switch (mode) {
            case HEAT: {
                type = SetpointType.HEATING;
                break;
            }
            case COOL: {
                type = SetpointType.COOLING;
                break;
            }
            case ECO_HEAT: {
                type = SetpointType.ENERGY_SAVE_HEATING;
                break;
            }
            case ECO_COOL: {
                type = SetpointType.ENERGY_SAVE_COOLING;
                break;
            }
            default: {
                // Setpoint mode without a matching Z-Wave setpoint type.
                callback.fail(104);
                return;
            }
        }
        // The setter receives the chain's callback, so its reply ends this step.
        this.commands.device.setpointSetter.setSetpoint(type, value, callback);
    }
}
