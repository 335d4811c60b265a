/*
 * Converts mode, operating state, setpoint and fan mode reports from the CT100 handlers into
 * device properties. Each handler dispatches a one-entry list to owner.listener, and mode reports
 * also update owner.mode.
 */
package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.HvacState;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.callback.UnusedCommand;
import com.dorlelia.haf.zwave.command2.OperatingState;
import com.dorlelia.haf.zwave.command2.SetpointType;

import java.util.LinkedList;
import java.util.List;

final class StateListener extends UnusedCommand {

    final CT100 owner;
    
    StateListener(CT100 node) {
        super();
        owner = node;
    }

    @Override
    public void handleThermostatMode(com.dorlelia.haf.zwave.command2.ThermostatMode mode) {
        switch (mode) {
        case OFF: owner.mode = ThermostatMode.OFF; break;
        case HEAT: owner.mode = ThermostatMode.HEAT; break;
        case COOL: owner.mode = ThermostatMode.COOL; break;
        case AUTO: owner.mode = ThermostatMode.AUTO; break;
        // Unknown modes are dropped: owner.mode keeps its old value and nothing is dispatched.
        default:
            new StringBuilder("RTCOA CT100: unsupported mode: ").append(mode);
            return;
        }

        List<PropertyEntry<?>> snapshot = new LinkedList<PropertyEntry<?>>();
        snapshot.add(new PropertyEntry<ThermostatMode>(ThermostatProperty.MODE, owner.mode));
        owner.listener.dispatch(snapshot);
    }

    @Override
    public void handleOperatingState(OperatingState type) {
        HvacState hs;
        switch (type) {
        case IDLE: hs = HvacState.IDLE; break;
        // Pending states are shown as if the equipment were already running, so PENDING_HEAT
        // appears as HEATING.
        case HEATING: case PENDING_HEAT: hs = HvacState.HEATING; break;
        case COOLING: case PENDING_COOL: hs = HvacState.COOLING; break;
        default:
            new StringBuilder("RTCOA CT100: unsupported state: ").append(type);
            return;
        }
        
        List<PropertyEntry<?>> snapshot = new LinkedList<PropertyEntry<?>>();
        snapshot.add(new PropertyEntry<HvacState>(ThermostatProperty.OPER, hs));
        owner.listener.dispatch(snapshot);
    }

    @Override
    public void handleSetpoint(SetpointType type, int prec, double value) {
        // When prec is 1 the value is converted from Fahrenheit to Celsius, so 68 becomes
        // (68-32)*5/9 = 20.0. Any other prec passes the value through unchanged.
        if (prec == 1) {
            value = (value - 32) * 5 / 9;
        }
        ThermostatProperty prop;
        switch (type) {
        case HEATING:  prop = ThermostatProperty.SETPOINT_HEAT; break;
        case COOLING:  prop = ThermostatProperty.SETPOINT_COOL; break;
        // Setpoint types other than heating and cooling are dropped, with no dispatch.
        default:
            new StringBuilder("RTCOA CT100: unsupported setpoint: ").append(type);
            return;
        }

        List<PropertyEntry<?>> snapshot = new LinkedList<PropertyEntry<?>>();
        snapshot.add(new PropertyEntry<Double>(prop, value));
        owner.listener.dispatch(snapshot);
    }

    @Override
    public void handleFanMode(com.dorlelia.haf.zwave.command2.FanMode mode) {
        FanMode fm;
        switch (mode) {
        case AUTO: case AUTO_MEDIUM: case AUTO_HIGH:
            fm = FanMode.AUTO;
            break;
        case CIRCULATION: case HUMIDITY_CICULATION:
            fm = FanMode.CIRCULATION;
            break;
        // Every fan mode not listed above, including speed values such as LOW, is reported as ON.
        // This mirrors SetFanModeCommand, which sends ON as LOW.
        default:
            fm = FanMode.ON;
            break;
        }
        
        List<PropertyEntry<?>> snapshot = new LinkedList<PropertyEntry<?>>();
        snapshot.add(new PropertyEntry<FanMode>(ThermostatProperty.FAN_MODE, fm));
        owner.listener.dispatch(snapshot);
    }
}
