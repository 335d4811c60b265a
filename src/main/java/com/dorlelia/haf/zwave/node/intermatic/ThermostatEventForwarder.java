/*
 * Turns thermostat reports from the Z-Wave command layer into capability property changes for a
 * CA8900. Mode reports update the thermostat's stored mode and then publish it, while
 * operating-state and setpoint reports are published without being stored. Each handled report
 * goes out as a one-entry list through thermostat.callbacks.dispatch. A report outside the mapped
 * cases returns early and dispatches nothing.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.b.capability.HvacState;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.zwave.command2.OperatingState;
import com.dorlelia.haf.zwave.command2.SetpointType;
import com.dorlelia.haf.zwave.callback.UnusedCommand;

import java.util.LinkedList;

final class ThermostatEventForwarder extends UnusedCommand {
	final CA8900 thermostat;

	private ThermostatEventForwarder(CA8900 thermostat)
	{
		this.thermostat = thermostat;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	ThermostatEventForwarder(CA8900 thermostat, byte marker)
	{
		this(thermostat);
	}

	@Override
	public final void handleThermostatMode(com.dorlelia.haf.zwave.command2.ThermostatMode reportedMode)
	{
		switch (reportedMode) {
		case OFF:
			thermostat.mode = ThermostatMode.OFF;
			break;
		case HEAT:
			thermostat.mode = ThermostatMode.HEAT;
			break;
		case COOL:
			thermostat.mode = ThermostatMode.COOL;
			break;
		case ENERGY_SAVE_HEAT:
			thermostat.mode = ThermostatMode.ECO_HEAT;
			break;
		case ENERGY_SAVE_COOL:
			thermostat.mode = ThermostatMode.ECO_COOL;
			break;
		default:
			new StringBuilder("unsupported CA8900 mode: ").append(reportedMode);
			return;
		}
		// The entry reads thermostat.mode back, so the assignment in the switch must come first;
		// the energy-save report values map to the ECO modes.
		LinkedList changes = new LinkedList();
		changes.add(new PropertyEntry(ThermostatProperty.MODE, thermostat.mode));
		thermostat.callbacks.dispatch(changes);
	}

	@Override
	public final void handleOperatingState(OperatingState operatingState)
	{
		// IDLE, HEATING and COOLING are the only states published; any other state returns before
		// a list is built.
		HvacState hvacState;
		switch (operatingState)
		{
			case IDLE:
				hvacState = HvacState.IDLE;
				break;

			case HEATING:
				hvacState = HvacState.HEATING;
				break;

			case COOLING:
				hvacState = HvacState.COOLING;
				break;

			default:
				new StringBuilder("Intermatic CA8900: unsupported state: ").append(operatingState);
				return;
		}
		LinkedList changes = new LinkedList();
		changes.add(new PropertyEntry(ThermostatProperty.OPER, hvacState));
		thermostat.callbacks.dispatch(changes);
	}

	@Override
	public final void handleSetpoint(SetpointType setpointType, int precision, double value)
	{
		// convert Fahrenheit to Celsius
		if (precision == 1)
			value = (value - 32.0) * 5.0 / 9.0;

		ThermostatProperty thermostatProperty;
		switch (setpointType)
		{
		case HEATING:
			thermostatProperty = ThermostatProperty.SETPOINT_HEAT;
			break;

		case COOLING:
			thermostatProperty = ThermostatProperty.SETPOINT_COOL;
			break;

		case ENERGY_SAVE_HEATING:
			thermostatProperty = ThermostatProperty.SETPOINT_ECO_HEAT;
			break;

		case ENERGY_SAVE_COOLING:
			thermostatProperty = ThermostatProperty.SETPOINT_ECO_COOL;
			break;

		default:
			new StringBuilder("Intermatic CA8900: unsupported setpoint: ").append(setpointType);
			return;
		}
		LinkedList changes = new LinkedList();
		// With precision 1, a reported 68 has become (68 - 32) * 5 / 9 = 20.0 by this point; any
		// other precision passes the value through unchanged.
		changes.add(new PropertyEntry(thermostatProperty, Double.valueOf(value)));
		thermostat.callbacks.dispatch(changes);
	}
}
