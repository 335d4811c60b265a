/*
 * Only valid after ChangeModeTask in the same SetSetpointTask chain, since it reads the modeBefore
 * that step saved. Its setpoint-to-mode mapping has to match ChangeModeTask's, or a mode changed
 * there would not be recognised and undone here.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Switches the device back to the mode it was in before ChangeModeTask, unless that mode already
 * matches the setpoint.
 */
final class RestoreModeTask extends TaskStep {
    final SetSetpointTask owner;

    RestoreModeTask(SetSetpointTask owner, String name, Object... args) {
        super(name, args);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        ThermostatMode wantToStay;
        com.dorlelia.haf.b.capability.SetpointMode dest = (SetpointMode) getArg(0);
        // As in ChangeModeTask, a getArg(0) outside the four setpoint modes throws
        // IllegalArgumentException.
        switch (dest) {
        case COOL: wantToStay = ThermostatMode.COOL; break;
        case HEAT: wantToStay = ThermostatMode.HEAT; break;
        case ECO_HEAT: wantToStay = ThermostatMode.ECO_HEAT; break;
        case ECO_COOL: wantToStay = ThermostatMode.ECO_COOL; break;
        default:
            throw new IllegalArgumentException("no such setpoint");
        }

        // CA8900.mode may have been updated by reports during ChangeModeTask, so the mode it held
        // before that step is used.
        if (wantToStay != owner.modeBefore ) {
            com.dorlelia.haf.zwave.command2.ThermostatMode mode;
            // Example: setpoint HEAT with modeBefore COOL sends COOL; with modeBefore HEAT nothing
            // is sent, and modeBefore OFF is restored as OFF. If modeBefore were null, the switch
            // would throw NullPointerException.
            ThermostatMode target = owner.modeBefore;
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
            // The step's callback goes to setMode, so the mode handler finishes or fails this
            // step.
            owner.owner.owner.modeControl.setMode(mode, callback);
        } else callback.finish();
    }
}
