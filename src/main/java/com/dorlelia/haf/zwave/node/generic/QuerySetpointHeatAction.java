/*
 * Fourth step of the thermostat state query: it requests the heating setpoint report, and the next
 * step in the same chain fetches the cooling setpoint.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class QuerySetpointHeatAction extends TaskStep {
    
    QuerySetpointHeatAction(final ThermostatListener arg, final String task) {
        super(task);
        this.owner = arg;
    }

    final ThermostatListener owner;

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.owner.setpointControl.requestSetpointReport(SetpointType.HEATING, callback);   
    }

}
