/*
 * Binary switch trigger whose on flag starts from the BinarySwitch and then follows the oper key
 * of incoming states. turnOn and turnOff write oper as "on" or "off" into BaseComponent's cached
 * message for a later send.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class OutletDevice extends BaseComponent {

	private boolean on;

	private static String TAG = "bagon";
	
	public OutletDevice(BinarySwitch component, Scene scene) {
		super(component, scene);
		// Seeded from the device so isOn has a value before the first update.
		on = component.isOn();
	}

	@Override
	public final void update(JSONObject msg) {
		super.update(msg);
		final JSONObject states = msg.optJSONObject("states");
		if (states == null) {
			return;
		}
		JSONObject update = new JSONObject();

		try {
			// A missing oper keeps the flag; only "on" gives true, and "off" or any other string
			// gives false.
			String oper = states.getString("oper");
			update.put("oper", oper);
			on = oper.equals("on");
		} catch (JSONException e) {}
	}

	public final boolean isOn() {
		return on;
	}

	public final void turnOn() {
		JSONObject states;
		try {
			// Reuses the cached states so other keys stay; a new object is used when getJSONObject
			// throws.
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("oper", "on");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final void turnOff() {
		JSONObject states;
		try {
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("oper", "off");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

}
