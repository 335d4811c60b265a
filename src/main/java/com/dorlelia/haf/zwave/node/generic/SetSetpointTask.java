/*
 * Chain step that writes one setpoint: it maps the logical setpoint mode to a native setpoint
 * type, then sends the value through the setpoint binding with the callback.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class SetSetpointTask extends TaskStep {
    final ThermostatCommandHandler owner;
    SetSetpointTask(ThermostatCommandHandler owner, String tag, Object... params) { super(tag, params); this.owner = owner; }
    @Override
    public final void execute(TaskChain parent, Callback cb) {
        final SetpointMode logicSetpoint = (SetpointMode) getArg(0);
        // The setpoint arrives boxed as a Double in argument 1; for example setSetpoint(COOL,
        // 24.0) gives arguments [COOL, 24.0] and ends as setSetpoint(COOLING, 24.0, cb).
        final double value = (Double) getArg(1);

        final SetpointType nativeSetpoint;
        switch (logicSetpoint) {
            case HEAT: {
                nativeSetpoint = SetpointType.HEATING;
                break;
            }
            case COOL: {
                nativeSetpoint = SetpointType.COOLING;
                break;
            }
            // Only HEAT and COOL have a native counterpart; any other mode fails the step with
            // code 104 and sends nothing.
            default: {
                cb.fail(104);
                return;
            }
        }

        owner.thermostat.setpointBinding.setSetpoint(nativeSetpoint, value, cb);
    }
}
