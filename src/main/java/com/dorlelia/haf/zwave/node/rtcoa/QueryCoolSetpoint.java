/*
 * Task step that asks the CT100 setpoint handler for the cooling setpoint, reached through
 * owner.owner. It hands the user callback to the request and leaves next unused.
 */
package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

/**
 * Chain step that requests the cooling setpoint; the answer arrives in
 * StateListener.handleSetpoint.
 */
final class QueryCoolSetpoint extends TaskStep {

    final ThermostatCommands owner;
    
    QueryCoolSetpoint(ThermostatCommands sc, String name) {
        super(name);
        owner = sc;
    }

    @Override
    public void execute(TaskChain next, Callback user) {
        owner.owner.setpointControl.requestSetpointReport(SetpointType.COOLING, user);
    }

}
