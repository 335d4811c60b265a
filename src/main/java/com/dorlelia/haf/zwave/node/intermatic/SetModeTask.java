/*
 * Applies a mode chosen by the application. ThermostatController.setMode queues this step on the
 * node's task group, and the step translates the capability mode into the command mode and sends
 * it through the node's mode handler.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetModeTask extends TaskStep {
    final ThermostatController owner;

    /**
     * getArg(0) must be a ThermostatMode.
     */
    SetModeTask(ThermostatController owner, String name, Object... args) {
        super(name, args);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        com.dorlelia.haf.zwave.command2.ThermostatMode mode;
        ThermostatMode target = (ThermostatMode) getArg(0);
        // OFF, HEAT and COOL map by name, and the two ECO modes map to the energy-save modes; any
        // other value fails the step with code 104 and sends nothing, while a null argument throws
        // NullPointerException at the switch.
        switch (target) {
        case OFF: mode = com.dorlelia.haf.zwave.command2.ThermostatMode.OFF; break;
        case HEAT: mode = com.dorlelia.haf.zwave.command2.ThermostatMode.HEAT; break;
        case COOL: mode = com.dorlelia.haf.zwave.command2.ThermostatMode.COOL; break;
        case ECO_HEAT: mode = com.dorlelia.haf.zwave.command2.ThermostatMode.ENERGY_SAVE_HEAT; break;
        case ECO_COOL: mode = com.dorlelia.haf.zwave.command2.ThermostatMode.ENERGY_SAVE_COOL; break;
        default:
            new StringBuilder("no such mode ").append(target);
            callback.fail(104);
            return;
        }
        owner.owner.modeControl.setMode(mode, callback);
    }
}
