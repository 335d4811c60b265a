/*
 * Chain step that applies a fan mode queued by the command handler: argument 0 carries the
 * requested mode, which goes with the callback to GenericThermostat.applyFanMode.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetFanModeTask extends TaskStep {
    final ThermostatCommandHandler owner;
    SetFanModeTask(ThermostatCommandHandler owner, String tag, Object... params) { super(tag, params); this.owner = owner; }
    @Override
    public final void execute(TaskChain parent, Callback cb) {
        // Argument 0 must be a FanMode; setFanMode in the command handler stores it there, and any
        // other type fails the cast.
        final FanMode mode = (FanMode) getArg(0);
        GenericThermostat.applyFanMode(owner.thermostat, mode, cb);
    }
}
