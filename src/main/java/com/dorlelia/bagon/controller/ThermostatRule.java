/*
 * Tracks a thermostat component's temperature and on/off state for a Scene rule. update reads both
 * from a message's "states" object. The setters write both into the message that getMessage
 * returns, using "o" for on and "u" for off.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.ValueSource;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThermostatRule extends BaseComponent {

	private static String LOG_TAG = "bagon";

	private double temperature;
	
	private boolean powerOn;
	
	public ThermostatRule (Component what, Scene scene) {
		super (what, scene);
		this.powerOn = false;
		// Starts from the component's current value when it reports one; otherwise temperature
		// stays 0.0.
		if (what instanceof ValueSource) {
			this.temperature = ((ValueSource) what).getValue();
		}
	}
	
	@Override
	public final void update (JSONObject msg) {
		super.update (msg);
		// A message with no "states" object leaves states null, and then there is nothing to read.
		JSONObject states = msg.optJSONObject ("states");
		if (states == null) {
			return;
		}
		JSONObject cfg = new JSONObject();
		
		// Each key is read in its own try, so a message with only "base" still updates powerOn and
		// leaves temperature as it was.
		try {
			temperature = states.getDouble ("temperature");
			cfg.put ("temperature", temperature);
		} catch (JSONException e) {
		}
		
		try {
			String p = states.getString ("base");
			cfg.put ("base", p);
			powerOn = p.equals ("o");
		} catch (JSONException e) {
		}
	}

	public final double getTemperature() {
		return temperature;
	}
	
	public final boolean isPowerOn() {
		return powerOn;
	}
	
	/**
	 * Reuses the message's existing "states" object, or a new one when there is none, so other
	 * state keys survive. The temperature and powerOn fields are not changed here.
	 */
	private void writeState (double value, boolean powerOn) {
		JSONObject states;
		try {
			states = getMessage().getJSONObject ("states");
		} catch (JSONException e) {
			states = new JSONObject();
		}
		
		try {
			states.put ("temperature", value);
			states.put ("base", powerOn ? "o" : "u");
			getMessage().put ("states", states);
		} catch (JSONException e) {
			
		}
	}
	
	public final void setTemperatureOn (double value) {
		writeState (value, true);
	}
	
	public final void setTemperatureOff (double value) {
		writeState (value, false);
	}
	
}
