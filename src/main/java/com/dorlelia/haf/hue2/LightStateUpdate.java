/*
 * Builds the bridge's JSON state body from a color change, with "on", "bri" and a two-element "xy"
 * array, and sends it for this light through the bridge.
 */
package com.dorlelia.haf.hue2;

import com.dorlelia.haf.b.capability.switching.OnOffState;

import org.json.JSONArray;
import org.json.JSONObject;

final class LightStateUpdate implements Runnable {
	final LightEffects effects;

	final OnOffState state;
	final int brightness;
	final float[] xy;

	LightStateUpdate(LightEffects effects, OnOffState state, int brightness, float[] xy) {
		this.effects = effects;
		this.state = state;
		this.brightness = brightness;
		this.xy = xy;
	}

	@Override
	public void run() {
		try {
			JSONObject changeState = new JSONObject();
			changeState.put("on", (state == OnOffState.ON));
			changeState.put("bri", brightness);

			JSONArray float_xy = new JSONArray();
			// xy must hold at least two values; a shorter array throws and nothing is sent, while
			// any extra elements are dropped.
			float_xy.put(0, xy[0]);
			float_xy.put(1, xy[1]);
			changeState.put("xy", float_xy);

			" -> change hue light state = ".concat(changeState.toString());

			// update REST status
			effects.light.bridge.setLightState(effects.light.lightId, changeState);
		} catch (Exception e) {
			"error : ".concat(e.toString());
		}	
	}
}
