/*
 * Receives Z-Wave reports for mode, operating state, setpoint and fan mode. Each one is mapped
 * into the capability vocabulary and dispatched as a one-entry property list through the device's
 * command handler. One instance listens to all four command classes. Reports with no counterpart
 * are dropped without dispatch, except fan modes, which fall back to ON. Only the mode handler
 * also stores its result on the device.
 */
package com.dorlelia.haf.zwave.node.honeywell;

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

final class StatusListener extends UnusedCommand {
	
	final TH8320ZW1007 thermostat;

	StatusListener(TH8320ZW1007 thermostat) {
		this.thermostat = thermostat;
	}

	@Override
	public void handleThermostatMode(com.dorlelia.haf.zwave.command2.ThermostatMode mode) {
		ThermostatMode newMode;
		switch (mode) {
		case OFF:
			newMode = ThermostatMode.OFF;
			break;
		case HEAT:
			newMode = ThermostatMode.HEAT;
			break;
		case COOL:
			newMode = ThermostatMode.COOL;
			break;
		default:
			new StringBuilder("Honeywell TH8320ZW1007: unsupported mode: ").append(mode);
			return;
		}

		// Stored before dispatch, so the device's mode field already matches what receivers are
		// told.
		thermostat.mode = newMode;
		
		List<PropertyEntry> props = new LinkedList<PropertyEntry>();
		props.add(new PropertyEntry(ThermostatProperty.MODE, thermostat.mode));
		thermostat.commandHandler.dispatch(props);
	}
	@Override
	public void handleOperatingState(OperatingState state) {
		HvacState newstate;
		// Pending states count as active: PENDING_HEAT is reported as HEATING and PENDING_COOL as
		// COOLING.
		switch (state) {
		case IDLE:
			newstate = HvacState.IDLE;
			break;
		case COOLING:
		case PENDING_COOL:
			newstate = HvacState.COOLING;
			break;
		case HEATING:
		case PENDING_HEAT:
			newstate = HvacState.HEATING;
			break;
		default:
			new StringBuilder("Honeywell TH8320ZW1007: unsupported state: ").append(state);
			return;
		}
		List<PropertyEntry> props = new LinkedList<PropertyEntry>();
		props.add(new PropertyEntry(ThermostatProperty.OPER, newstate));
		thermostat.commandHandler.dispatch(props);
	}
	@Override
	public void handleSetpoint(SetpointType type, int scale, double setpoint) {
		// A scale 1 value is converted to Celsius, e.g. 72 becomes (72 - 32) * 5 / 9 = 22.2; other
		// scales pass through unchanged.
		if (scale == 1) {
			// fahrenheit
			setpoint = (setpoint - 32) * 5 / 9;
		}

		ThermostatProperty property;
		switch (type) {
		case HEATING:
			property = ThermostatProperty.SETPOINT_HEAT;
			break;
		case COOLING:
			property = ThermostatProperty.SETPOINT_COOL;
			break;
		default:
			new StringBuilder("Honeywell TH8320ZW1007: unsupported setpoint: ").append(type);
			return;
		}

		List<PropertyEntry> props = new LinkedList<PropertyEntry>();
		props.add(new PropertyEntry(property, setpoint));
		thermostat.commandHandler.dispatch(props);
	}
	@Override
	public void handleFanMode(com.dorlelia.haf.zwave.command2.FanMode mode) {
		FanMode newMode;
		// Z-Wave LOW, which SetFanModeTask sends for ON, lands in the default case and so reads
		// back as ON.
		switch (mode) {
		case AUTO:
		case AUTO_MEDIUM:
		case AUTO_HIGH:
			newMode = FanMode.AUTO;
			break;
		case CIRCULATION:
		case HUMIDITY_CICULATION:
			newMode = FanMode.CIRCULATION;
			break;
		default:
			// any other fan mode is reported as "On"
			newMode = FanMode.ON;
			break;
		}
		List<PropertyEntry> props = new LinkedList<PropertyEntry>();
		props.add(new PropertyEntry(ThermostatProperty.FAN_MODE, newMode));
		thermostat.commandHandler.dispatch(props);
	}
}
