/*
 * Query step that asks the thermostat's fan binding for its supported fan modes, handing it the
 * callback; without a fan binding it finishes at once so the chain still advances.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ThermostatAuxQueryTask extends TaskStep {
    final GenericThermostat thermostat;
    ThermostatAuxQueryTask(GenericThermostat thermostat, String tag) { super(tag); this.thermostat = thermostat; }
    @Override
    public final void execute(TaskChain parent, Callback callback) {
        if (thermostat.fanBinding != null) {
            thermostat.fanBinding.requestSupportedModes(callback);
        } else {
            callback.finish();
        }
    }
}
