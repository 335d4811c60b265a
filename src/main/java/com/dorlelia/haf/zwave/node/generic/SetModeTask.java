/*
 * Chain step that applies a thermostat mode queued by the command handler: argument 0 carries the
 * requested mode, which goes with the callback to GenericThermostat.applyMode.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetModeTask extends TaskStep {
    final ThermostatCommandHandler owner;
    SetModeTask(ThermostatCommandHandler owner, String tag, Object... params) { super(tag, params); this.owner = owner; }
    @Override
    public final void execute(TaskChain parent, Callback cb) {
        // Argument 0 must be a ThermostatMode; setMode in the command handler stores it there, and
        // any other type fails the cast.
        final ThermostatMode mode = (ThermostatMode) getArg(0);
        GenericThermostat.applyMode(owner.thermostat, mode, cb);
    }
}
