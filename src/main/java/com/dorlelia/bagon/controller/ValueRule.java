/*
 * Tracks a UV sensor rule's value and on/off state. update reads "value" and "base" from a
 * message's "states" object. The setters write them into the object getMessage returns, with "o"
 * for on and "u" for off.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.device2.UvSensor;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValueRule extends BaseComponent {

	private static String LOG_TAG = "bagon";

	private double value;
	
	private boolean powerOn;
	
	public ValueRule (UvSensor what, Scene scene) {
		super (what, scene);
		this.powerOn = false;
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
		
		// Each key is read on its own, so one missing key does not block the other, and a missing
		// key keeps the old field value.
		try {
			value = states.getDouble ("value");
			cfg.put ("value", value);
		} catch (JSONException e) {
		}
		
		try {
			String p = states.getString ("base");
			cfg.put ("base", p);
			powerOn = p.equals ("o");
		} catch (JSONException e) {
		}
	}

	public final double getValue() {
		return value;
	}
	
	public final boolean isPowerOn() {
		return powerOn;
	}
	
	/**
	 * Keeps the other keys of an existing "states" object. The value and powerOn fields are not
	 * updated here.
	 */
	private void writeState (double value, boolean powerOn) {
		JSONObject states;
		try {
			states = getMessage().getJSONObject ("states");
		} catch (JSONException e) {
			states = new JSONObject();
		}
		
		try {
			states.put ("value", value);
			states.put ("base", powerOn ? "o" : "u");
			getMessage().put ("states", states);
		} catch (JSONException e) {
			
		}
	}
	
	public final void setValueOn (double value) {
		writeState (value, true);
	}
	
	public final void setValueOff (double value) {
		writeState (value, false);
	}
	
}
