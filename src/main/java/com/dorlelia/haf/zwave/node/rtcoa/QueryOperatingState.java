package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Chain step that requests the operating state; the answer arrives in
 * StateListener.handleOperatingState.
 */
final class QueryOperatingState extends TaskStep {

    final ThermostatCommands owner;
    
    QueryOperatingState(ThermostatCommands sc, String name) {
        super(name);
        owner = sc;
    }

    @Override
    public void execute(TaskChain next, Callback user) {
        owner.owner.stateControl.requestStateReport(user);
    }

}
