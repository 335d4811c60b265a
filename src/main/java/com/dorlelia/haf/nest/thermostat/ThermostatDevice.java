/*
 * Thermostat form of NestDevice: attach builds its two components on the core device, and
 * subscribe and unsubscribe add and remove a ThermostatDataListener on
 * devices/thermostats/<deviceId>. The listener is created once in the constructor and reused, so
 * unsubscribe removes the same instance subscribe added. The fields online, softwareVersion,
 * hvacMode, modeListener and humidityTrait are shared with the listeners in this package, which
 * read and update them.
 */
package com.dorlelia.haf.nest.thermostat;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.device.HumiditySensor;
import com.dorlelia.haf.device.Thermostat;
import com.dorlelia.haf.nest.NestDevice;
import com.dorlelia.haf.startup.Callback;
import com.firebase.client.Firebase;
import com.firebase.client.ValueEventListener;

import java.util.HashSet;

public final class ThermostatDevice extends NestDevice {

	private final String vendor = "nest";
	boolean online = false;
	FinalCapability humidityTrait;
	String softwareVersion;
	ThermostatControlListener modeListener;
	ThermostatMode hvacMode;
	private ValueEventListener dataListener;

	public ThermostatDevice(Firebase firebase) {
		super(firebase);
		this.dataListener = new ThermostatDataListener(this);
	}

	@Override
	public final String getDeviceType() {
		return "thermostat";
	}

	@Override
	public final String getSoftwareVersion() {
		return this.softwareVersion;
	}

	@Override
	public final boolean isOnline() {
		return this.online;
	}
	
	@Override
	public void attach(final com.dorlelia.haf.core.NestDevice haf, int[] cids) {
		// super.attach runs first so device is set before the Thermostat component is built from
		// it.
		super.attach(haf, cids);
		
		this.modeListener = new ThermostatControlListener(this);
		
		// cids needs at least two entries: cids[0] becomes the Thermostat component and cids[1]
		// the HumiditySensor; a shorter array throws ArrayIndexOutOfBoundsException.
		Thermostat modeTrait = new Thermostat(device, cids[0], 1, modeListener );
		
		
		// The supported modes are the four values ThermostatDataListener can report.
		HashSet<ThermostatMode> modes = new HashSet<ThermostatMode>();
		modes.add(ThermostatMode.OFF);
		modes.add(ThermostatMode.HEAT);
		modes.add(ThermostatMode.COOL);
		modes.add(ThermostatMode.AUTO);
		modeTrait.setSupportedModes(modes);

		HashSet<FanMode> fanModes = new HashSet<FanMode>();
		fanModes.add(FanMode.AUTO);
		fanModes.add(FanMode.ON);
		modeTrait.setSupportedFanModes(fanModes);
		
		this.humidityTrait = new FinalCapability();

		HumiditySensor sensorTrait = new HumiditySensor(haf, cids[1], 2, this.humidityTrait); 

	}

	@Override
	public final void subscribe(){
		
		// Uses the device id set earlier; each snapshot of this path goes to the one shared data
		// listener.
		this.firebase.child("devices/thermostats/" + this.getDeviceId()).addValueEventListener(this.dataListener);		
	}
	

	@Override
	public final void unsubscribe(){
		
		this.firebase.child("devices/thermostats/" + this.getDeviceId()).removeEventListener(this.dataListener);		
	}

	@Override
	public final void execute(Callback callback) {
		// Nothing needs preparing, so the callback finishes immediately.
		callback.finish();
	}

}
