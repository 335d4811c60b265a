/*
 * First step of ThermostatListener.queryStates: requests the current mode report. modeControl is
 * always created by the node's constructor, so no null check is made here.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryModeAction extends TaskStep {
    
    QueryModeAction(final ThermostatListener arg, final String task) {
        super(task);
        this.owner = arg;
    }

    final ThermostatListener owner;

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.owner.modeControl.requestModeReport(callback);
    }

   
}
