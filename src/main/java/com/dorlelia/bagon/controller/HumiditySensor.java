/*
 * Humidity trigger holding a relative humidity value and an on/off base flag. update lets
 * BaseComponent refresh the shared fields and cache, then reads rh and base from states.
 * setHumidityOn and setHumidityOff both go through write, which puts rh, and base as "o" or "u",
 * into the cached states for a later send.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class HumiditySensor extends BaseComponent {

	private double humidity;
	private boolean base;

	private static String TAG = "bagon";
	
	public HumiditySensor(com.dorlelia.bagon.device2.HumiditySensor component, Scene scene) {
		super(component, scene);
		this.base = false;
	}

	@Override
	public final void update(JSONObject msg) {
		super.update(msg);
		final JSONObject states = msg.optJSONObject("states");
		// A message without states keeps humidity and base as they were.
		if (states == null) {
			return;
		}
		JSONObject update = new JSONObject();

		try {
			// getDouble throws when rh is missing or not numeric, leaving humidity unchanged. base
			// is parsed separately below, so it still updates.
			humidity = states.getDouble("rh");
			update.put("rh", humidity);
		} catch (JSONException e) {}

		try {
			String base = states.getString("base");
			update.put("base", base);
			// Only "o" counts as on; "u" or any other string sets false.
			this.base = base.equals("o");
		} catch (JSONException e) {}
	}

	public final double getHumidity() {
		return humidity;
	}

	public final boolean isBase() {
		return base;
	}

	private void write(double humidity, boolean on) {
		JSONObject states;
		try {
			// Reuses the cached states so its other keys, such as dura from setDuration, stay in
			// the message.
			states = getMessage().getJSONObject("states");
		} catch (JSONException e) {
			// no event
			states = new JSONObject();
		}

		try {
			states.put("rh", humidity);
			states.put("base", on ? "o" : "u");
			getMessage().put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public final void setHumidityOn(double humidity) {
		write(humidity, true);
	}

	public final void setHumidityOff(double humidity) {
		write(humidity, false);
	}
}
