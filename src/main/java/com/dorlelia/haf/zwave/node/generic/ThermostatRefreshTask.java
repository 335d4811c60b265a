/*
 * Refresh step that hands its callback to thermostat.binder.queryStates, so the step completes
 * only when that query reports back through the callback.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ThermostatRefreshTask extends TaskStep {
    final GenericThermostat thermostat;
    ThermostatRefreshTask(GenericThermostat thermostat, String tag) { super(tag); this.thermostat = thermostat; }
    @Override
    public final void execute(TaskChain parent, Callback cb) {
        thermostat.binder.queryStates(cb);
    }
}
