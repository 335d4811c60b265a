/*
 * Gas valve trigger whose open flag starts from the GasTimer and then follows the valve key of
 * incoming states. open and close write valve as "open" or "close" into BaseComponent's cached
 * message for a later send.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.device2.GasTimer;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValveDevice extends BaseComponent {

	private boolean open;

	private static String TAG = "bagon";
	
	public ValveDevice(GasTimer component, Scene scene) {
		super(component, scene);
		// Seeded from the device so isOpen answers before any update.
		open = component.isValveOpen();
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
			// A missing valve key keeps the flag. Only "open" sets true, so "close" or anything
			// else reads as closed.
			String oper = states.getString("valve");
			update.put("valve", oper);
			open = oper.equals("open");
		} catch (JSONException e) {}
	}

	public final boolean isOpen() {
		return open;
	}

	public final void open() {
		JSONObject states;
		try {
			// Reuses the cached states so other keys stay; getJSONObject throws when none is
			// cached, and a new object is used.
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("valve", "open");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final void close() {
		JSONObject states;
		try {
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("valve", "close");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

}
