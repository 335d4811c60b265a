/*
 * State query step that requests the fan mode report from the thermostat's fan mode command when
 * the node has one.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryFanModeAction extends TaskStep {
    
    QueryFanModeAction(final ThermostatListener arg, final String task) {
        super(task);
        this.owner = arg;
    }

    final ThermostatListener owner;

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        if (owner.owner.fanModeControl != null) {
            owner.owner.fanModeControl.requestFanModeReport(callback);
        } else {
            // fanModeControl is null for nodes without the fan mode command class, so the step
            // finishes at once instead of calling it.
            callback.finish();
        }
    }

}
