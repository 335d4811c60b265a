/*
 * Receives decoded thermostat reports and turns them into logical thermostat properties. Each
 * handler maps a native value to its logical counterpart, wraps it in a one-entry PropertyEntry
 * list and passes that list to thermostat.binder.dispatch. handleThermostatMode also stores the
 * mapped mode in thermostat.mode before dispatching. A value with no mapping ends its handler
 * without dispatching, except fan modes, which fall back to ON.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.HvacState;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.command2.OperatingState;
import com.dorlelia.haf.zwave.command2.SetpointType;
import com.dorlelia.haf.zwave.callback.UnusedCommand;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

final class ThermostatEventListener extends UnusedCommand {
    final GenericThermostat thermostat;

    private ThermostatEventListener(GenericThermostat thermostat) {
        this.thermostat = thermostat;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    ThermostatEventListener(GenericThermostat thermostat, byte ignored) {
        this(thermostat);
    }

    @Override
    public final void handleThermostatMode(com.dorlelia.haf.zwave.command2.ThermostatMode thermostatMode) {
        // Only OFF, HEAT and COOL are mapped; any other native mode leaves thermostat.mode
        // unchanged and dispatches nothing, and the shared field is written first so the
        // dispatched entry matches it.
        switch (thermostatMode) {
            case OFF: {
                thermostat.mode = ThermostatMode.OFF;
                break;
            }
            case HEAT: {
                thermostat.mode = ThermostatMode.HEAT;
                break;
            }
            case COOL: {
                thermostat.mode = ThermostatMode.COOL;
                break;
            }
            default: {
                new StringBuilder().append("Generic Thermostat: unsupported mode: ").append(thermostatMode);
                return;
            }
        }

        LinkedList<PropertyEntry> delta = new LinkedList<PropertyEntry>();
        delta.add(new PropertyEntry(ThermostatProperty.MODE, thermostat.mode));
        thermostat.binder.dispatch(delta);
    }

    @Override
    public final void handleOperatingState(OperatingState operatingState) {
        final HvacState state;
        // IDLE maps to IDLE and the four heating and cooling states to their active counterpart;
        // any other operating state returns without dispatching.
        switch (operatingState) {
            case IDLE: {
                state = HvacState.IDLE;
                break;
            }
            // The empty block falls through in Java, so HEATING shares the PENDING_HEAT assignment
            // and reports HvacState.HEATING; COOLING falls through the same way below.
            case HEATING: {}
            case PENDING_HEAT: {
                state = HvacState.HEATING;
                break;
            }
            case COOLING: {}
            case PENDING_COOL: {
                state = HvacState.COOLING;
                break;
            }
            default: {
                new StringBuilder().append("Generic Thermostat: unsupported state: ").append(operatingState);
                return;
            }
        }

        LinkedList<PropertyEntry> delta = new LinkedList<PropertyEntry>();
        delta.add(new PropertyEntry(ThermostatProperty.OPER, state));
        thermostat.binder.dispatch(delta);
    }

    @Override
    public final void handleSetpoint(SetpointType type, int scale, double value) {
        // Scale 1 values are converted before dispatch, for example 68 becomes (68 - 32) * 5 / 9 =
        // 20.0; value is a double, so no integer division happens, and any other scale passes
        // through unchanged.
        if (scale == 1) {
            // convert from F to C
            value = ((value - 32) * 5 / 9);
        }

        final ThermostatProperty property;
        // Only heating and cooling setpoints have a property; other types return after the
        // conversion with nothing dispatched.
        switch (type) {
            case HEATING: {
                property = ThermostatProperty.SETPOINT_HEAT;
                break;
            }
            case COOLING: {
                property = ThermostatProperty.SETPOINT_COOL;
                break;
            }
            default: {
                new StringBuilder().append("Generic Thermostat: unsupported setpoint: ").append(type);
                return;
            }
        }

        LinkedList<PropertyEntry> delta = new LinkedList<PropertyEntry>();
        delta.add(new PropertyEntry(property, value));
        thermostat.binder.dispatch(delta);
    }

    @Override
    public final void handleFanMode(com.dorlelia.haf.zwave.command2.FanMode nativeFanMode) {
        final FanMode fanMode;
        // LOW, HIGH and MEDIUM all count as ON, both circulation variants as CIRCULATION and the
        // three auto variants as AUTO; default also gives ON, so every native fan mode dispatches
        // a FAN_MODE entry.
        switch (nativeFanMode) {
            case LOW:
            case HIGH:
            case MEDIUM: {
                fanMode = FanMode.ON;
                break;
            }
            case CIRCULATION:
            case HUMIDITY_CICULATION: {
                fanMode = FanMode.CIRCULATION;
                break;
            }
            case AUTO:
            case AUTO_HIGH:
            case AUTO_MEDIUM: {
                fanMode = FanMode.AUTO;
                break;
            }
            default: {
                fanMode = FanMode.ON;
                break;
            }
        }

        LinkedList<PropertyEntry> delta = new LinkedList<PropertyEntry>();
        delta.add(new PropertyEntry(ThermostatProperty.FAN_MODE, fanMode));
        thermostat.binder.dispatch(delta);
    }

    @Override
    public final void handleSetOther(Set nativeFanModes) {
        final Set<FanMode> logicFanModes = new HashSet<FanMode>();

        // Each element is cast to the native FanMode; only AUTO, LOW and CIRCULATION add a logical
        // mode and other native modes are skipped, so for example {AUTO, LOW, HIGH} yields {AUTO,
        // ON}.
        for (Object nativeFanModeObj : nativeFanModes) {
            final com.dorlelia.haf.zwave.command2.FanMode nativeFanMode = (com.dorlelia.haf.zwave.command2.FanMode)nativeFanModeObj;
            switch (nativeFanMode) {
                case AUTO: {
                    logicFanModes.add(FanMode.AUTO);
                    break;
                }
                case LOW: {
                    logicFanModes.add(FanMode.ON);
                    break;
                }
                case CIRCULATION: {
                    logicFanModes.add(FanMode.CIRCULATION);
                    break;
                }
            }
        }

        // The whole set goes out as one SUPPORTED_FAN_MODE entry, even when no element mapped and
        // the set is empty.
        LinkedList<PropertyEntry> delta = new LinkedList<PropertyEntry>();
        delta.add(new PropertyEntry(ThermostatProperty.SUPPORTED_FAN_MODE, logicFanModes));
        thermostat.binder.dispatch(delta);
    }
}
