/*
 * Task step that asks the CT100 fan handler for a fan mode report through owner.owner; the reply
 * arrives in StateListener.handleFanMode.
 */
package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryFanMode extends TaskStep {

    final ThermostatCommands owner;
    
    QueryFanMode(ThermostatCommands sc, String name) {
        super(name);
        owner = sc;
    }

    @Override
    public void execute(TaskChain next, Callback user) {
        owner.owner.fanControl.requestFanModeReport(user);
    }

}
