/*
 * Last step of the thermostat state query: it requests the cooling setpoint report from the
 * setpoint command, which the node always creates, and passes the step's callback for the reply.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class QuerySetpointCoolAction extends TaskStep {
    
    QuerySetpointCoolAction(final ThermostatListener arg, final String task) {
        super(task);
        this.owner = arg;
    }

    final ThermostatListener owner;

    @Override
    public final void execute(TaskChain context, Callback callback) {
        owner.owner.setpointControl.requestSetpointReport(SetpointType.COOLING, callback);   
    }

}
