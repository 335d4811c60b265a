/*
 * Query step that requests the thermostat's mode report and hands over the callback; modeBinding
 * must be set, since no path here finishes without it.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ModeQueryTask extends TaskStep {
    final ThermostatCommandHandler owner;
    ModeQueryTask(ThermostatCommandHandler owner, String tag) { super(tag); this.owner = owner; }
    @Override
    public final void execute(TaskChain parent, Callback callback) {
        owner.thermostat.modeBinding.requestModeReport(callback);
    }
}
