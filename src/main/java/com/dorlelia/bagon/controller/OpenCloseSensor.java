/*
 * Contact sensor trigger whose open flag starts from the ContactSensor and then follows the oper
 * key of incoming states. open and close write oper as "open" or "closed" into the cached message
 * that BaseComponent's send passes on.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.device2.ContactSensor;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenCloseSensor extends BaseComponent {

	private boolean open;

	private static String TAG = "bagon";
	
	public OpenCloseSensor(ContactSensor component, Scene scene) {
		super(component, scene);
		// Taken from the device so isOpen has a value before any update.
		open = component.isOpen();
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
			// A missing oper keeps the flag. "closed", or any string other than "open", sets it
			// false.
			String oper = states.getString("oper");
			update.put("oper", oper);
			open = oper.equals("open");
		} catch (JSONException e) {}
	}

	public final boolean isOpen() {
		return open;
	}

	public final void open() {
		JSONObject states;
		try {
			// Keeps other cached state keys; a new states object is used only when none is cached.
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("oper", "open");
			getMessage().put("states", states);
		} catch (JSONException e) {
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
			states.put("oper", "closed");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

}
