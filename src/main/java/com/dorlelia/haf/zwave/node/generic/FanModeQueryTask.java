/*
 * Query step that requests the current fan mode report when the thermostat has a fan binding; the
 * callback goes with the request, so the chain advances when it completes.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FanModeQueryTask extends TaskStep {
    final ThermostatCommandHandler owner;
    FanModeQueryTask(ThermostatCommandHandler owner, String tag) { super(tag); this.owner = owner; }
    @Override
    public final void execute(TaskChain parent, Callback callback) {
        if (owner.thermostat.fanBinding != null) {
            owner.thermostat.fanBinding.requestFanModeReport(callback);
        } else {
            // A thermostat without a fan binding skips this query by finishing at once.
            callback.finish();
        }
    }
}
