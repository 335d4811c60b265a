/*
 * A queued step that runs its own inner task chain: battery, then supported features, then states.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryStatesTask
    extends TaskStep {

    final ThermostatCommands commands;

    QueryStatesTask(ThermostatCommands commands, String name) {
        super(name);
        this.commands = commands;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // The step's callback is given to the inner chain rather than called here, so the outcome
        // of this step comes from that chain.
        new TaskChain("Remotec ZXT120 query states", callback).add(new GetBatteryTask(this, "get battery")).add(new GetSupportedTask(this, "get supported")).add(new GetStatesTask(this, "get states")).start();
    }
}
