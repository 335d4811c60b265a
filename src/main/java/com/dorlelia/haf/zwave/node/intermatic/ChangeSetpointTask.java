/*
 * Writes the new setpoint: it maps the SetpointMode in getArg(0) to a setpoint type and hands that
 * type, the Celsius value and the step's callback to the node's setpoint handler.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class ChangeSetpointTask extends TaskStep {
    final SetSetpointTask owner;


    ChangeSetpointTask(SetSetpointTask owner, String name, Object... args) {
        super(name, args);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        final SetpointMode dest = (SetpointMode) getArg(0);
        // getArg(1) must be a Double. The value is passed on in Celsius, without conversion.
        double celsius = (Double) getArg(1);
        SetpointType type;
        // COOL maps to COOLING, HEAT to HEATING, and the ECO modes to the energy-save types; any
        // other mode fails the step with code 104 and sends nothing.
        switch (dest) {
        case COOL: type = SetpointType.COOLING; break;
        case HEAT: type = SetpointType.HEATING; break;
        case ECO_HEAT: type = SetpointType.ENERGY_SAVE_HEATING; break;
        case ECO_COOL: type = SetpointType.ENERGY_SAVE_COOLING; break;
        default:
            callback.fail(104);
            return;
        }
        owner.owner.owner.setpointDevice.setSetpoint(type, celsius, callback);
    }
}
