/*
 * Switch trigger with an on/off state and a duration in its states, both read from incoming
 * messages and written into BaseComponent's cached message. It keeps its own duration field,
 * default 600, which update sets from states.dura and getDuration returns. The inherited
 * setDuration changes only BaseComponent's copy and the cached states. turnOn drops dura from the
 * cached states, while turnOff writes oper off together with the given dura.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.device2.BinarySensor;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimedSwitch extends BaseComponent {

	private boolean on;
	private int duration;

	private static String TAG = "bagon";
	
	public TimedSwitch(BinarySensor component, Scene scene) {
		super(component, scene);
		on = component.isOn();
		// Default until an update carries states.dura.
		duration = 600;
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
			String oper = states.getString("oper");
			update.put("oper", oper);
			on = oper.equals("on");
		} catch (JSONException e) {}

		try {
			// getInt throws when dura is missing, so the previous value, 600 at first, stays.
			duration = states.getInt("dura");
			update.put("dura", duration);
		} catch (JSONException e) {}
	}

	public final boolean isOn() {
		return on;
	}

	@Override
	public final int getDuration() {
		return duration;
	}

	public final void turnOn() {
		JSONObject states;

		try {
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("oper", "on");
			// Removes dura, so a message built by turnOn carries no duration; only turnOff writes
			// one.
			states.remove("dura");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final void turnOff(int duration) {
		JSONObject states;

		try {
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("oper", "off");
			// The duration goes only into the message. The duration field changes only when update
			// reads it back.
			states.put("dura", duration);
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}
}
