/*
 * Multilevel sensor trigger holding a numeric value and an on/off base flag. update lets
 * BaseComponent refresh the shared fields and cache, then reads value and base from states.
 * setValueOn and setValueOff both call write, which stores value, and base as "o" or "u", in the
 * cached states that send later passes on.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.device2.MultilevelSensor;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class LevelSensor extends BaseComponent {

	private double value;
	private boolean base;

	private static String TAG = "bagon";
	
	public LevelSensor(MultilevelSensor component, Scene scene) {
		super(component, scene);
		this.base = false;
	}

	@Override
	public final void update(JSONObject msg) {
		super.update(msg);
		final JSONObject states = msg.optJSONObject("states");
		// A message without states keeps value and base unchanged.
		if (states == null) {
			return;
		}
		JSONObject update = new JSONObject();

		try {
			// A missing or non-numeric value makes getDouble throw and keeps the old reading. The
			// base key is still read below.
			value = states.getDouble("value");
			update.put("value", value);
		} catch (JSONException e) {}

		try {
			String base = states.getString("base");
			update.put("base", base);
			// Only "o" gives true; every other string gives false.
			this.base = base.equals("o");
		} catch (JSONException e) {}
	}

	public final double getValue() {
		return value;
	}

	public final boolean isBase() {
		return base;
	}

	private void write(double value, boolean on) {
		JSONObject states;
		try {
			// Cached states are reused so keys such as dura stay; a new object is used only when
			// getJSONObject throws.
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("value", value);
			states.put("base", on ? "o" : "u");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final void setValueOn(double value) {
		write(value, true);
	}

	public final void setValueOff(double value) {
		write(value, false);
	}
}
