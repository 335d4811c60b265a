/*
 * A queued step that applies a fan mode to the device. The mode travels as the step's first
 * argument.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetFanModeTask
    extends TaskStep {

    final ThermostatCommands commands;

    SetFanModeTask(ThermostatCommands commands, String name, Object ... args) {
        super(name, args);
        this.commands = commands;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // Argument 0 is the mode stored by ThermostatCommands.setFanMode. Any other type there
        // throws ClassCastException.
        FanMode mode = (FanMode)this.getArg(0);
        this.commands.device.applyFanMode(mode, callback);
    }
}
