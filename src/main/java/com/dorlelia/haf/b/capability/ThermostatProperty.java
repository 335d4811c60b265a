package com.dorlelia.haf.b.capability;

/**
 * Keys naming thermostat properties, from setpoints and modes to supported sets and temperature.
 */
public enum ThermostatProperty {
	SETPOINT_HEAT, SETPOINT_COOL, SETPOINT_ECO_HEAT, SETPOINT_ECO_COOL,
	MODE, FAN_MODE,
	SUPPORTED_MODE, SUPPORTED_SETPOINT, SUPPORTED_FAN_MODE, OPER,
	TEMPERATURE
}
