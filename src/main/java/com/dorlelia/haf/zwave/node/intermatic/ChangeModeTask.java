/*
 * Middle step of the setpoint chain. It maps the target setpoint to the thermostat mode that
 * setpoint needs, saves the node's current mode in SetSetpointTask.modeBefore, and sends a mode
 * change only when the two differ.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ChangeModeTask extends TaskStep {
    /**
     * The enclosing SetSetpointTask; owner.owner.owner reaches the CA8900 through the
     * ThermostatController.
     */
    final SetSetpointTask owner;

    ChangeModeTask(SetSetpointTask owner, String name, Object... args) {
        super(name, args);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        ThermostatMode wantToStay;
        com.dorlelia.haf.b.capability.SetpointMode dest = (SetpointMode) getArg(0);
        // getArg(0) must be one of the four SetpointMode values handled here; any other value
        // throws IllegalArgumentException instead of failing the callback.
        switch (dest) {
        case COOL: wantToStay = ThermostatMode.COOL; break;
        case HEAT: wantToStay = ThermostatMode.HEAT; break;
        case ECO_HEAT: wantToStay = ThermostatMode.ECO_HEAT; break;
        case ECO_COOL: wantToStay = ThermostatMode.ECO_COOL; break;
        default:
            throw new IllegalArgumentException("no such setpoint");
        }

        // Saved before the comparison so that RestoreModeTask sees the mode as it stood here. For
        // example, target HEAT with mode COOL stores COOL and sends HEAT; with mode HEAT it stores
        // HEAT and finishes without sending.
        owner.modeBefore = owner.owner.owner.mode;
        if (wantToStay != owner.owner.owner.mode ) {
            com.dorlelia.haf.zwave.command2.ThermostatMode mode;
            switch (wantToStay) {
            case OFF: mode = com.dorlelia.haf.zwave.command2.ThermostatMode.OFF; break;
            case HEAT: mode = com.dorlelia.haf.zwave.command2.ThermostatMode.HEAT; break;
            case COOL: mode = com.dorlelia.haf.zwave.command2.ThermostatMode.COOL; break;
            case ECO_HEAT: mode = com.dorlelia.haf.zwave.command2.ThermostatMode.ENERGY_SAVE_HEAT; break;
            case ECO_COOL: mode = com.dorlelia.haf.zwave.command2.ThermostatMode.ENERGY_SAVE_COOL; break;
            default:
                new StringBuilder("no such mode ").append(wantToStay);
                callback.fail(104);
                return;
            }
            owner.owner.owner.modeControl.setMode(mode, callback);
        } else callback.finish();
    }
}
