/*
 * Turns control requests on the thermostat capability into writes under
 * devices/thermostats/<deviceId> in Firebase, each reported to a ThermostatWriteListener. setMode
 * records the requested mode in the device's hvacMode, and setSetpoint reads that field to pick
 * the target field to write. The mode set last, by a request here or by a data snapshot, decides
 * where a setpoint goes.
 */
package com.dorlelia.haf.nest.thermostat;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;

final class ThermostatControlListener extends ThermostatCallbacks {

	final ThermostatDevice device;

	
	ThermostatControlListener(ThermostatDevice device){
		this.device = device;
	}	
	
	@Override
	public final void setMode(ThermostatMode targetHvacMode) {

		this.device.hvacMode = targetHvacMode;

		String modeString;
		// Eco variants write the same remote value as their base mode; e.g. ECO_COOL writes "cool"
		// and AUTO writes "heat-cool".
		switch (targetHvacMode){
		case ECO_HEAT:
		case HEAT:
			modeString = "heat";
			break;
		case AUTO:
			modeString = "heat-cool";
			break;
		case ECO_COOL:
		case COOL:
			modeString = "cool";
			break;
		case OFF:
			modeString = "off";
			break;
		default:
			new StringBuilder("no such mode ").append(targetHvacMode);
			return;
		}

		new StringBuilder("updates nest thermostat : [").append("hvac_mode").
		append(" = ").
		append(modeString).
		append("]");
		
		device.firebase.child("devices/thermostats/" + device.getDeviceId() + "/" + "hvac_mode").setValue(modeString,new ThermostatWriteListener(device));

	}

	@Override
	public final void setSetpoint(SetpointMode mode,	double targetSetpoint) {
		
		// A setpoint is written only when its kind fits the mode: in HEAT only a HEAT setpoint, in
		// COOL only a COOL one; any other mode, OFF included, writes nothing.
		switch (this.device.hvacMode) {
		case HEAT:
			if ( mode == SetpointMode.HEAT) {
				new StringBuilder("updates nest thermostat : [").append("target_temperature_c").
				append(" = ").
				append(targetSetpoint).
				append("]");

				device.firebase.child("devices/thermostats/" + device.getDeviceId() + "/" + "target_temperature_c").setValue(targetSetpoint,new ThermostatWriteListener(device));
			}
			break;
		case COOL:
			if (mode == SetpointMode.COOL) {
				new StringBuilder("updates nest thermostat : [").append("target_temperature_c").
				append(" = ").
				append(targetSetpoint).
				append("]");

				device.firebase.child("devices/thermostats/" + device.getDeviceId() + "/" + "target_temperature_c").setValue(targetSetpoint,new ThermostatWriteListener(device));
			}
			break;
		// In AUTO a HEAT setpoint goes to target_temperature_high_c and a COOL one to
		// target_temperature_low_c; e.g. setSetpoint(COOL, 20.0) in AUTO writes 20.0 to the low
		// target.
		case AUTO:
			if (mode == SetpointMode.HEAT) {
				new StringBuilder("updates nest thermostat : [").append("target_temperature_high_c").
				append(" = ").
				append(targetSetpoint).
				append("]");

				device.firebase.child("devices/thermostats/" + device.getDeviceId() + "/" + "target_temperature_high_c").setValue(targetSetpoint,new ThermostatWriteListener(device));
			}

			if (mode == SetpointMode.COOL) {
				new StringBuilder("updates nest thermostat : [").append("target_temperature_low_c").
				append(" = ").
				append(targetSetpoint).
				append("]");

				device.firebase.child("devices/thermostats/" + device.getDeviceId() + "/" + "target_temperature_low_c").setValue(targetSetpoint,new ThermostatWriteListener(device));
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	public final void setFanMode(FanMode targetFanMode) {

		// Only ON turns the fan timer on; every other fan mode writes false.
		Boolean fanModeOn =  targetFanMode == FanMode.ON ? true : false;

		new StringBuilder("updates nest thermostat : [").append("fan_timer_active").
		append(" = ").
		append(fanModeOn).
		append("]");


		device.firebase.child("devices/thermostats/" + device.getDeviceId() + "/" + "fan_timer_active").setValue(fanModeOn,new ThermostatWriteListener(device));

	}

	@Override
	public final void queryStates(Callback callback) {
		
	}
	
	

}
