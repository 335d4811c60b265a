/*
 * Receives each snapshot of a subscribed thermostat and turns it into three reports: thermostat
 * properties through the device's modeListener, humidity through humidityTrait, and software
 * version or online changes through the core device's reportInfo. It also updates the device's
 * hvacMode, softwareVersion and online fields, which setSetpoint and the status getters read.
 * attach must run before the first snapshot, since both dispatch targets are created there.
 */
package com.dorlelia.haf.nest.thermostat;

import android.util.Log;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.HvacState;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

final class ThermostatDataListener implements ValueEventListener {
	
	final ThermostatDevice device;
	
	ThermostatDataListener(ThermostatDevice device){
		this.device = device;
	}

	@Override
	public void onCancelled(FirebaseError firebaseError) {
		new StringBuilder(" [Error] ").append(firebaseError.toString());
	}
	
	@Override
	public void onDataChange(DataSnapshot snapshot) {

		new StringBuilder("device data changed : ").append(snapshot.getValue());
		
		
		{
			LinkedList<PropertyEntry> changedCapability = new LinkedList<PropertyEntry>();

			// Any hvac_mode string other than heat, cool or heat-cool leaves the mode at OFF.
			String modeString = snapshot.child("hvac_mode").getValue(String.class);
			ThermostatMode mode = ThermostatMode.OFF;
			if (modeString.equals("heat") ) {
				mode = ThermostatMode.HEAT;
			}
			
			if (modeString.equals("cool")) {
				mode = ThermostatMode.COOL;
			}
			
			if (modeString.equals("heat-cool")) {
				mode = ThermostatMode.AUTO;			
			}
			
			this.device.hvacMode = mode;
			changedCapability.add(new PropertyEntry(ThermostatProperty.MODE, mode));
			// The operating state is always reported as IDLE, since no running-state field is read
			// from the snapshot.
			changedCapability.add(new PropertyEntry(ThermostatProperty.OPER, HvacState.IDLE));
			
			Boolean fanModeOn = snapshot.child("fan_timer_active").getValue(Boolean.class);
			// fan_timer_active true maps to ON and false to AUTO.
			FanMode fanMode = fanModeOn ? FanMode.ON : FanMode.AUTO;
			changedCapability.add(new PropertyEntry(ThermostatProperty.FAN_MODE, fanMode));

			Double value = snapshot.child("ambient_temperature_c").getValue(Double.class);
			changedCapability.add(new PropertyEntry(ThermostatProperty.TEMPERATURE, value));
			
			// In heat-cool the high target is sent as the heat setpoint and the low target as the
			// cool setpoint, mirroring setSetpoint; in OFF no setpoint is sent.
			if ( mode == ThermostatMode.AUTO ){
				value = snapshot.child("target_temperature_high_c").getValue(Double.class);
				changedCapability.add(new PropertyEntry(ThermostatProperty.SETPOINT_HEAT, value));
				value = snapshot.child("target_temperature_low_c").getValue(Double.class);
				changedCapability.add(new PropertyEntry(ThermostatProperty.SETPOINT_COOL, value));
			} else if ( mode != ThermostatMode.OFF ){ 
				// Outside AUTO, the single target_temperature_c is the heat setpoint in HEAT and
				// the cool setpoint in COOL.
				value = snapshot.child("target_temperature_c").getValue(Double.class);
				if ( mode == ThermostatMode.HEAT ){
					changedCapability.add(new PropertyEntry(ThermostatProperty.SETPOINT_HEAT, value));
				} else {
					changedCapability.add(new PropertyEntry(ThermostatProperty.SETPOINT_COOL, value));
				}
			}

			new StringBuilder("notify themostat changes : ").append(changedCapability.toString());
			this.device.modeListener.dispatch(changedCapability);

		}

		{
			// Humidity goes to the humidity sensor as its single value, in a list of its own apart
			// from the thermostat properties.
			Double value = snapshot.child("humidity").getValue(Double.class);

			LinkedList<PropertyEntry> changedCapability = new LinkedList<PropertyEntry>();
			changedCapability.add(new PropertyEntry(SingleValueB.VALUE, value));

			this.device.humidityTrait.dispatch(changedCapability);
		}

		{
			String softwareVersion = snapshot.child("software_version").getValue(String.class);
			boolean online = snapshot.child("is_online").getValue(Boolean.class);
			JSONObject deviceInfo = new JSONObject();
			try {
				// Only values that differ from the stored ones go into deviceInfo, so an unchanged
				// snapshot reports nothing; e.g. a first snapshot with is_online false reports
				// only the version, because online starts false and softwareVersion starts null.
				if ( softwareVersion.equals(this.device.softwareVersion) == false ){
					this.device.softwareVersion = softwareVersion;
					deviceInfo.put("version", this.device.softwareVersion);
				}
				
				if ( this.device.online != online ) {
					this.device.online = online;
					deviceInfo.put("is_online", this.device.online);
				}
			} catch (JSONException e) {
				Log.e("haf", "failed to build info", e);
			}

			if (deviceInfo.length() > 0) {
				new StringBuilder("notify device info changes : ").append(deviceInfo.toString());
				this.device.device.reportInfo(deviceInfo);
			}

		}
		
	}

}
