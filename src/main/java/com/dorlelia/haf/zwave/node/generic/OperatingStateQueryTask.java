/*
 * Query step that asks for the operating-state report when that binding exists and finishes
 * immediately otherwise, so thermostats without that support still get through the query chain.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class OperatingStateQueryTask extends TaskStep {
    final ThermostatCommandHandler owner;
    OperatingStateQueryTask(ThermostatCommandHandler owner, String tag) { super(tag); this.owner = owner; }
    @Override
    public final void execute(TaskChain parent, Callback callback) {
        if (owner.thermostat.operatingStateBinding != null) {
            owner.thermostat.operatingStateBinding.requestStateReport(callback);
        } else {
            callback.finish();
        }
    }
}
