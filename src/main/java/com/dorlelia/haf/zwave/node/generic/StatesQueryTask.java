/*
 * Second step of GenericThermostatNode.queryState: it hands its callback to the thermostat
 * listener's chain of five state queries, so applySet must have assigned that listener first.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class StatesQueryTask extends TaskStep {
    
    StatesQueryTask(final GenericThermostatNode arg, final String task) {
        super(task);
        this.owner = arg;
    }

    final GenericThermostatNode owner;

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.thermostatListener.queryStates(callback);
    }
    
    
}
