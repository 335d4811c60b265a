/*
 * Binary sensor trigger whose on flag starts from the BinarySensor and then follows the oper key
 * of incoming states. turnOn and turnOff write oper as "on" or "off" into the cached message that
 * BaseComponent's send passes to the scene.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.device2.BinarySensor;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchDevice extends BaseComponent {

	private boolean on;

	private static String TAG = "bagon";
	
	public SwitchDevice(BinarySensor component, Scene scene) {
		super(component, scene);
		// Taken from the device so isOn answers before any update arrives.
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
			// A missing oper makes getString throw and keeps the flag. Any value except "on" sets
			// it false.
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
			// Cached states are reused so other keys stay; a new object is used only when none is
			// cached.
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
