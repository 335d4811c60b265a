/*
 * Query step that asks the thermostat's setpoint binding for a cooling setpoint report and passes
 * the callback along, so the chain continues once that request completes.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class CoolingSetpointQueryTask extends TaskStep {
    final ThermostatCommandHandler owner;
    CoolingSetpointQueryTask(ThermostatCommandHandler owner, String tag) { super(tag); this.owner = owner; }
    @Override
    public final void execute(TaskChain parent, Callback callback) {
        // setpointBinding must be set: unlike the optional bindings, this step has no path that
        // finishes without it.
        owner.thermostat.setpointBinding.requestSetpointReport(SetpointType.COOLING, callback);
    }
}
