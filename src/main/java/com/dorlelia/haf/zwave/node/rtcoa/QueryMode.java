package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Chain step that requests the thermostat mode; the answer arrives in
 * StateListener.handleThermostatMode.
 */
final class QueryMode extends TaskStep {

    final ThermostatCommands owner;
    
    QueryMode(ThermostatCommands sc, String name) {
        super(name);
        owner = sc;
    }

    @Override
    public void execute(TaskChain next, Callback user) {
        owner.owner.modeControl.requestModeReport(user);
    }

}
