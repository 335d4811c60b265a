/*
 * Maps thermostat reports from the command layer onto the capability layer's thermostat types, and
 * dispatches each one as a single-entry delta list on the owner's thermostatListener. A mode
 * report also updates owner.mode before the dispatch, so that field holds the last mode that
 * mapped. Modes, operating states and setpoints with no mapping return without dispatching. Fan
 * reports fall back to ON, and unknown entries in a supported-mode set are dropped.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.command2.FanMode;
import com.dorlelia.haf.zwave.command2.OperatingState;
import com.dorlelia.haf.zwave.command2.SetpointType;
import com.dorlelia.haf.zwave.command2.ThermostatMode;
import com.dorlelia.haf.zwave.callback.UnusedCommand;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Generic thermostat event handler.
 */
final class ThermostatEventHandler extends UnusedCommand {

    final GenericThermostatNode owner;

    private ThermostatEventHandler(final GenericThermostatNode owner) {
        this.owner = owner;
    }

    // Package-visible constructor used by the owning node.
    ThermostatEventHandler(final GenericThermostatNode owner, final byte marker) {
        // The marker is not read; this constructor only delegates to the private one.
        this(owner);
    }

    @Override public final void handleThermostatMode(final ThermostatMode mode) {
        // Only OFF, HEAT and COOL map. For any other mode owner.mode keeps its previous value and
        // nothing is sent.
        switch (mode) {
        case OFF:
            owner.mode = com.dorlelia.haf.b.capability.ThermostatMode.OFF;
            break;
        case HEAT:
            owner.mode = com.dorlelia.haf.b.capability.ThermostatMode.HEAT;
            break;
        case COOL:
            owner.mode = com.dorlelia.haf.b.capability.ThermostatMode.COOL;
            break;
        default:
            new StringBuilder(": unsupported mode: ").append(mode);
            return;
        }
        final List<PropertyEntry<?>> deltas = new LinkedList<PropertyEntry<?>>();
        deltas.add(new PropertyEntry<com.dorlelia.haf.b.capability.ThermostatMode>(
                ThermostatProperty.MODE, owner.mode));
        // The delta carries owner.mode, which the switch above has just set.
        owner.thermostatListener.dispatch(deltas);
    }

    @Override public final void handleOperatingState(final OperatingState state) {
        final com.dorlelia.haf.b.capability.HvacState hvac;
        // Pending states report as the matching active state, for example PENDING_HEAT as HEATING,
        // so listeners cannot tell pending from running.
        switch (state) {
        case IDLE:
            hvac = com.dorlelia.haf.b.capability.HvacState.IDLE;
            break;
        case HEATING:
        case PENDING_HEAT:
            hvac = com.dorlelia.haf.b.capability.HvacState.HEATING;
            break;
        case COOLING:
        case PENDING_COOL:
            hvac = com.dorlelia.haf.b.capability.HvacState.COOLING;
            break;
        default:
            new StringBuilder(": unsupported state: ").append(state);
            return;
        }
        final List<PropertyEntry<?>> deltas = new LinkedList<PropertyEntry<?>>();
        deltas.add(new PropertyEntry<com.dorlelia.haf.b.capability.HvacState>(
                ThermostatProperty.OPER, hvac));
        owner.thermostatListener.dispatch(deltas);
    }

    @Override
    public final void handleSetpoint(final SetpointType setpoint, final int scale,
            double value) {
        // Scale 1 is converted from Fahrenheit: for example 68 becomes (68 - 32) * 5 / 9 = 20.0. A
        // value with any other scale is dispatched as received.
        if (scale == 1) {
            // Fahrenheit to Celsius conversion.
            value = (value - 32.0) * 5.0 / 9.0;
        }
        final ThermostatProperty property;
        // Only heating and cooling setpoints map to a property. Any other setpoint returns after
        // the conversion with nothing sent.
        switch (setpoint) {
        case HEATING:
            property = ThermostatProperty.SETPOINT_HEAT;
            break;
        case COOLING:
            property = ThermostatProperty.SETPOINT_COOL;
            break;
        default:
            new StringBuilder(": unsupported setpoint: ").append(setpoint);
            return;
        }
        List<PropertyEntry<?>> deltas = new LinkedList<PropertyEntry<?>>();
        // value is autoboxed to Double to match the entry's type parameter.
        deltas.add(new PropertyEntry<Double>(property, value));
        owner.thermostatListener.dispatch(deltas);
    }

    @Override public final void handleFanMode(final FanMode speed) {
        final com.dorlelia.haf.b.capability.FanMode fanMode;

        // The auto variants collapse to AUTO, both circulation kinds to CIRCULATION, and fixed
        // speeds or any unlisted mode to ON, so this method dispatches for every non-null speed.
        switch (speed) {
        case AUTO:
        case AUTO_MEDIUM:
        case AUTO_HIGH:
            fanMode = com.dorlelia.haf.b.capability.FanMode.AUTO;
            break;
        case CIRCULATION:
        case HUMIDITY_CICULATION:
            fanMode = com.dorlelia.haf.b.capability.FanMode.CIRCULATION;
            break;
        case HIGH:
        case LOW:
        case MEDIUM:
        default:
            fanMode = com.dorlelia.haf.b.capability.FanMode.ON;
            break;
        }

        final List<PropertyEntry<?>> deltas = new LinkedList<PropertyEntry<?>>();
        deltas.add(new PropertyEntry<com.dorlelia.haf.b.capability.FanMode>(
                ThermostatProperty.FAN_MODE, fanMode));
        owner.thermostatListener.dispatch(deltas);
    }

    @SuppressWarnings("unchecked")
    @Override public final void handleSetOther(final Set modes) {
        Set<com.dorlelia.haf.b.capability.FanMode> supportedFanModes =
                new HashSet<com.dorlelia.haf.b.capability.FanMode>();
        // Only AUTO, CIRCULATION and LOW are recognised, with LOW standing for ON; for example
        // {AUTO, LOW, HIGH} gives {AUTO, ON}. An empty input still dispatches an empty set.
        for (FanMode f : (Set<FanMode>) modes) {
            switch (f) {
            case AUTO:
                supportedFanModes.add(com.dorlelia.haf.b.capability.FanMode.AUTO);
                break;
            case CIRCULATION:
                supportedFanModes
                        .add(com.dorlelia.haf.b.capability.FanMode.CIRCULATION);
                break;
            case LOW:
                supportedFanModes.add(com.dorlelia.haf.b.capability.FanMode.ON);
                break;
            default:
                break;
            }
        }

        final List<PropertyEntry<?>> deltas = new LinkedList<PropertyEntry<?>>();
        deltas.add(new PropertyEntry<Set<com.dorlelia.haf.b.capability.FanMode>>(
                ThermostatProperty.SUPPORTED_FAN_MODE, supportedFanModes));
        owner.thermostatListener.dispatch(deltas);
    }
}
